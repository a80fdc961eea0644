package com.intuit.payroll.metadata;

import com.intuit.payroll.metaui.DefaultPrintable;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metaui.UIElement;
import com.intuit.payroll.metaui.ViewProxy;
import com.intuit.payroll.metautil.Filter;

import java.io.PrintWriter;

/**
 * This object requires a reference to its own <code>DataModel</code>.
 * The returned <code>DataModel</code> object will control access restrictions 
 * (for example, read-only vs. editable fields.)
 */
public abstract class DataNode  implements DefaultPrintable, Filter, Comparable, Identifiable, Reversible, AccessControlled, LoadableOnDemand, SaveableOnDemand {

	
	/**
	 * Wraps <i>printableView</i> in a view proxy that prints it with this node's data model.
	 *
	 * @param coreUIElement is the UI root node of the view
	 * @param printableView is the "WHAT" of the UI
	 */
	protected ViewProxy getDataNodeViewProxy( UIElement coreUIElement, Object printableView ) {
		// A null view yields null here rather than the NullPointerException the proxy constructor
		// would throw.
		if ( printableView == null )
			return null;
		else
			return new DataNodeViewProxy( getDataModel(), coreUIElement, printableView );
	}

	private class DataNodeViewProxy implements ViewProxy {
		private final DataModel dm;
		private final UIElement uiElem;
		private final Object printableView;

		private DataNodeViewProxy( DataModel dm, UIElement uiElem, Object printableView ) {
			if ( dm == null )
				throw new NullPointerException( "Can't create DNViewProxy with null-dm!" );
			if ( printableView == null )
				throw new NullPointerException( "Can't create DNViewProxy with null-view!" );
			this.dm = dm;
			this.uiElem = uiElem;
			this.printableView = printableView;
		}

		public UIElement getCoreUIElement() { return uiElem; }

		/** 
		 * Returns the wrapped view's string form directly.
		 */
		public String toString() { return printableView.toString(); }

		public boolean printHtml( PrintWriter out ) { return HtmlPrinter.printObjectTo( printableView, out ); }
		/**
		 * The printer is fetched at print time, so a printer set on the model after the proxy was
		 * created is still used. printHtml does not use the model.
		 */
		public boolean printDefault( PrintWriter out ) { return dm.getDefaultPrinter().printObject( printableView, out ); }
	}


	// ------------------------------------------------------------- BEGIN statics

	/**
	 * Useful when you want to find a DataNode in a collection and
	 * all you have to go on is the DataNode's {@link #getIdentifier() identifier} string.
	 */
	public static class FilterIdentifier implements Filter {
		private String id;
		public FilterIdentifier( String id ) {
			this.id = id;
		}
		public boolean match( Object compareObj ) {
			if ( compareObj instanceof DataNode )
				return ( (DataNode)compareObj ).getIdentifier().equals( this.id );
			else {
				// Anything that is not a DataNode is matched by its string form. A null argument
				// throws NullPointerException.
				if ( compareObj.toString().equals( this.id ) )
					return true;
			}
			return false;
		}
	}

	// ------------------------------------------------------------- END statics

	/**
	 * Matches only this very instance.
	 */
	public boolean match( Object compareObj ) {
		// This is an identity match, unlike FilterIdentifier, which compares identifiers.
		return this == compareObj;
	}

	public abstract void clear();

	protected DataNode( DataModel dm ) { this( dm, null ); }
	protected DataNode( DataModel dm, DataNode parent ) {
		_dataModel = dm;
		_parentNode = parent;
	}
	
	public DataNode getParentNode() {
		return _parentNode;
	}

	public boolean hasXMLPrintableContent() {
		return true;
	}

	public void onPrintXMLRoot( XMLWriter xmlWriter ) {
		// no-op by default
	}

	/**
	 * Indicates whether or not the data node has already been loaded (retrieved from
	 * the respective <code>DataSource</code>, if any). A node is not loaded if its parent isn't.
	 */
	public boolean isLoaded()  {
		// A node counts as unloaded whenever any ancestor is unloaded, so invalidating an entity
		// implicitly invalidates every descendant. The parent must be an Entity or this cast
		// fails.
		if ( getParentNode() != null && !( (Entity)getParentNode() ).isLoaded() )
			return false;
		return dataNodeIsLoaded;
	}

	/**
	 * Invalidates previously loaded data node's content.
	 */
	public void loadInvalidate() {
		// Only this node's flag is cleared; descendants see the change through isLoaded. New nodes
		// start out loaded, so they reach the data source only after being invalidated.
		dataNodeIsLoaded = false;
	}

	/** Whether this node's own data has been loaded. */
	protected boolean dataNodeIsLoaded = true;
	
	
	private int dataNodeId;


	/**
	 * Loads this node from the data model's <code>DataSource</code>, if there is one,
	 * after loading the parent entity if required.
	 *
	 * @return whether this node is loaded afterwards
	 */
	protected boolean loadNow()  {
		DataSource ds = getDataModel().getDataSource();
		if ( ds != null ) {
			dataNodeIsLoaded = true;  // set first so that loading the parent doesn't recurse into this node again
			if ( getParentNode() != null )
				( (Entity)getParentNode() ).loadIfRequired();
			// The data source's result replaces the provisional true set above. Without a data
			// source the flag stays as it was.
			dataNodeIsLoaded = ds.load( this );
		}
		return isLoaded();
	}

	

	/**
	 * Attempts to load this data node if not already loaded.
	 * <p>
	 * Derived from <code>LoadableOnDemand</code>.
	 */
	public boolean loadIfRequired() {
		// Ancestors are loaded first, recursively up to the root. A failed parent load throws
		// instead of returning false.
		if ( this.getParentNode() != null && !( (Entity)this.getParentNode() ).loadIfRequired() )
			throw new RuntimeException( "while trying to access datanode, loading of parent entity failed " );
		
		if ( !isLoaded() )
			return loadNow();
		else
			return isLoaded();
	}
	
	public void loadEditBegin() {
	}
	
	public void loadEditEnd() {
	}

	/**
	 * Saves this DataNode to the data model's DataSource if it is loaded, needs to be saved
	 * and validates without any validation exceptions.
	 *
	 * @return <i>true</i> if the data source saved the node; <i>false</i> otherwise
	 * <p>
	 * Derived from <code>SaveableOnDemand</code>.
	 */
	public boolean saveIfRequired() {
		if ( !isLoaded() )
			return false;
		// Validation runs only for loaded, changed nodes. Because validateDataToSave clears the
		// model's shared chain, skipping it leaves that chain untouched.
		if ( !needsToBeSaved() ) {
			return false;
		}
		if ( validateDataToSave() && getDataModel().getDataSource() != null )
			return getDataModel().getDataSource().save( this );
		else
			return false;
	}
	
	/**
	 * Runs {@link #validate()} and returns <i>true</i> if no <code>ValidationException</code> objects
	 * were posted to the {@link ValidationExceptionChain}; otherwise clears them and returns <i>false</i>.
	 */
	public boolean validateDataToSave() {
		// ValidationException cleanup before validate():
		ValidationExceptionChain chain = getDataModel().getValidationExceptionChain();
		// The chain is shared by the whole model, so exceptions left over from earlier work are
		// dropped first; otherwise they would block this save.
		chain.clearAll();

		// run the validate() tree:
			this.validate();

		// "cleanup" from validate():
		if ( chain.isEmpty() )
			return true;
		else {
			// Exceptions from a failed validation are discarded too, so they are not left in the
			// chain for the caller.
			chain.clearAll();
			return false;
		}
	}

	/**
	 * Creates a data node with the given label and description.
	 */
	protected DataNode( DataModel dm, Object label, Object description ) { this( dm, label, description, null ); }
	protected DataNode( DataModel dm, Object label, Object description, DataNode parent ) {
		this( dm, parent );
		setLabel( label );
		setDescription( description );
	}
	
	protected String getSubclassName( Class baseClass ) {
		Class clazz = this.getClass();
		// Walks up to the class whose direct superclass is baseClass and returns its simple name,
		// or null if baseClass is not an ancestor. For Employee extends Person extends Entity,
		// baseClass Entity gives "Person".
		while ( clazz.getSuperclass() != baseClass ) {
			clazz = clazz.getSuperclass();
			if ( clazz == null )
				return null;
		}
		String className = clazz.getName();
		int idx = className.lastIndexOf( "." );
		if ( idx >= 0 )
			className = className.substring( idx+1 );
		return className;
	}

	protected void setLabel( Object label ) {
		_label = label;
	}

	protected void setDescription( Object description ) {
		_description = description;
	}

	/**
	 * Returns a unique Integer ID value for every existing DataNode-derived object
	 * within this application.  It is used to construct "identifiers" that are
	 * unique within this application environment.
	 * <p>
	 * Derived from <code>com.intuit.payroll.metadata.Identifiable</code>.
	 *
	 * @param allocateIfMissing Set this to <i>false</i> if you need this method 
	 * to <b>NOT</b> allocate an ID if one has not already been 
	 * allocated.
	 */
	public int getDataNodeId( boolean allocateIfMissing ) {
		// 0 means no id yet. Allocated ids start at 1, so a node keeps the first id it is given.
		if ( allocateIfMissing && dataNodeId == 0 )
			dataNodeId = _dataModel.allocateDataNodeId();
		return dataNodeId;
	}


	public int getDataNodeId() {
		return getDataNodeId( true );
	}


	/**
	 * Returns the data model this node belongs to.
	 */
	public DataModel getDataModel() {
		return _dataModel;
	}

	// ------------------------------------------------------------- BEGIN statics

	public static final String getClassName( Object obj ) {
		String className = obj.getClass().getName();
		int idx = className.lastIndexOf( "." );
		if ( idx >= 0 )
			className = className.substring( idx+1 );
		return className;
	}

	// ------------------------------------------------------------- END statics

	
	public final String getClassName() {
		return getClassName( this );
	}


	/**
	 * Returns this node's label; throws <code>AccessControlViolationException</code>
	 * if the node is not visible.
	 */
	public final Object getLabel() {
		// An invisible node throws rather than returning null, so printLabel and printDescription
		// throw for it as well. A null label prints nothing and returns false.
		if ( !isVisible() )
			throw new AccessControlViolationException();
		else
			return _label;
	}

	public final Object getDescription() throws AccessControlViolationException {
		if ( !isVisible() )
			throw new AccessControlViolationException();
		else
			return _description;
	}

	/**
	 * Prints the label of this data item with the data model's default printer.
	 */
	public final boolean printLabel( PrintWriter out ) {
		Object o = getLabel();
		return (( o == null ) ? false : getDataModel().getDefaultPrinter().printObject( o, out ) );
	}

	public final boolean printDescription( PrintWriter out ) {
		Object o = getDescription();
		return (( o == null ) ? false : getDataModel().getDefaultPrinter().printObject( o, out ) );
	}
	
	// ------------------------------------------------------------- BEGIN template things
	/**
	 * Called when this node is added to a collection; does nothing by default.
	 */
	protected void onAddToDataNodeCollection( DataNodeCollection collection ) {
		// NO-OP
	}


	/**
	 * Called when this node is removed from a collection; does nothing by default.
	 */
	protected void onRemoveFromDataNodeCollection( DataNodeCollection collection ) {
		// NO-OP
	}
	
	
	/**
	 * Validates the data and posts any exceptions into 
	 * the DataModel's shared
	 * (DataModel::getValidationExceptionChain()) object.
	 */
	public abstract void validate();
	// ------------------------------------------------------------- END template things
	
	// ------------------------------------------------------------- BEGIN base's


	public boolean equals( Object anOther ) {
		if ( !( anOther instanceof DataNode ) )
			return false;
		DataNode dn = (DataNode)anOther;
		// Nodes from different models are simply unequal here, whereas compareTo would throw for
		// them.
		if ( getDataModel() != dn.getDataModel() )
			return false;
		return this.compareTo( anOther ) == 0;
	}  // end equals()


	// begin interface Identifiable

	public String getIdentifier() {
		// The identifier is "DN", the node id and the simple class name: id 42 on a class named
		// Employee gives "DN42Employee". Calling this allocates an id if none exists yet.
		return new StringBuffer( "DN" ).append( getDataNodeId( true ) ).append( getClassName() ).toString();
	}


	// begin interface Type Comparable


	/**
	 * Compares data nodes of the same data model by their identifiers.
	 */
	public int compareTo( Object anOther ) {
		// Throws for a node from another model or for a non-DataNode. Identifiers compare as
		// strings, not by number, so "DN10Employee" sorts before "DN9Employee".
		if ( anOther instanceof DataNode ) {
			DataNode dn = (DataNode)anOther;
			if ( getDataModel() != dn.getDataModel() ) {
				throw new RuntimeException( "Can't compare entities from different data models" );
			} else
				return ( getIdentifier().compareTo( dn.getIdentifier() ) );
		}
		else
			throw new RuntimeException( "Can't compare DataNode to a non-DataNode" );
	}  // end compareTo()


	// end interface Type Comparable

	// ------------------------------------------------------------- BEGIN DefaultPrintable's

	public ViewProxy getQuickSetupView() {
		return getEditableView();
	}
	

	/**
	 * <p>
	 * Derived from <code>com.intuit.payroll.metaui.DefaultPrintable</code>.
	 */
	public abstract ViewProxy getEditableView();
	public abstract ViewProxy getReadOnlyView();
	public abstract ViewProxy getWriteOnlyView();
	public abstract ViewProxy getObscureView();
	
	public ViewProxy getDefaultView() {
		// An invisible node has no view. Otherwise readability and writability choose among the
		// four abstract views.
		if ( !isVisible() )
			return null;
		else if ( isReadable() )
			if ( isWritable() )
				return getEditableView();
			else
				return getReadOnlyView();
		else if ( isWritable() )
			return getWriteOnlyView();
		else
			return getObscureView();
	}

	public boolean printDefault( PrintWriter out ) {
		ViewProxy view = getDefaultView();
		return view != null && view.printDefault( out );
	}  // end printDefault()

	public boolean printHtml( PrintWriter out ) {
		ViewProxy view = getDefaultView();
		return view != null && view.printHtml( out );
	}  // end printHtml()

	// ------------------------------------------------------------- END DefaultPrintable's
	
	
	// ------------------------------------------------------------- BEGIN Reversible's


	/**
	 * Commits all modifications on this node.
	 */
	public abstract void commit();
	public abstract void revert();

	public abstract boolean hasChanged();
	
	public boolean haveElementsChanged() {
		return( hasChanged() );
	}

	// ------------------------------------------------------------- END Reversible's
	
	
	// ------------------------------------------------------------- BEGIN AccessControlled's
	
	
	/**
	 * Access-control hook, delegated to the data model.
	 *
	 * @return true  if this node can be seen by the calling process
	 */
	public boolean isVisible() {
		return this.getDataModel().isDataNodeVisible( this );
	}
	
	
	/**
	 * Access-control hook, delegated to the data model.
	 *
	 * @return true  if this node can be read by the calling process
	 */
	public boolean isReadable() {
		return this.getDataModel().isDataNodeReadable( this );
	}
	
	
	/**
	 * Access-control hook, delegated to the data model.
	 *
	 * @return <i>true</i> if this <code>DataNode</code> allows its content to be modified
	 */
	public boolean isWritable() {
		return this.getDataModel().isDataNodeWritable( this );
	}
	
	// ------------------------------------------------------------- END AccessControlled's
	
	
	// ------------------------------------------------------------- BEGIN members
	
	
	private DataModel _dataModel = null;
	/**
	 * The parent is fixed at construction. The four-argument constructors pass it through.
	 */
	private final DataNode _parentNode;

	/**
	 * Field initializers run before the constructor body, and getClassName uses the runtime class,
	 * so the default label is the subclass's simple name. The label-taking constructors overwrite
	 * it, even with null.
	 */
	private Object _label = getClassName();
	private Object _description = null;

	public static final String FIELD_LABEL = "Label";
	public static final String FIELD_DESC = "Description";
	public static final String FIELD_VALUE = "Value";
	
}
