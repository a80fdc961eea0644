package com.intuit.payroll.metadata;

import com.intuit.payroll.metadb.SQLPrinter;
import com.intuit.payroll.metaui.HelpLink;
import com.intuit.payroll.metaui.ObjectPrinter;
import com.intuit.payroll.metaui.PlainPrinter;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metaui.UIElement;
import com.intuit.payroll.metautil.MetaPayrollInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * A data model defines a tree of <u>data nodes</u>.
 */
public class DataModel implements com.intuit.payroll.metadata.XMLReadable {
	public DataModel() {
		// Every model starts with a PlainPrinter. Subclasses may replace it through
		// setDefaultPrinter.
		setDefaultPrinter( new PlainPrinter() );
	}

 	public InputFieldBinder getInputFieldBinder() {
		return _inputFieldBinder;
	}

	protected void setDefaultPrinter( ObjectPrinter printer ) {
		_defaultPrinter = printer;
	}
	
	public ObjectPrinter getDefaultPrinter() {
		return _defaultPrinter;
	}

	public final ValidationExceptionChain getValidationExceptionChain() {
		return _exceptionChain;
	}

	public final void setDataSource( DataSource dataSource ) {
		_dataSource = dataSource;
	}

	public final DataSource getDataSource() {
		return _dataSource;
	}

	/**
	 * <i>rootEntity</i> can be <code>null</code> (no tree)
	 */
	public final void setRootEntity( Entity rootEntity ) {
		_rootEntity = rootEntity;
	}

	public final Entity getRootEntity() {
		return _rootEntity;
	}


	// ---------- DataModel access-control hooks

	/**
	 * Callback method that asks if a node is allowed to be seen (<b>non-final</b>).
	 * <p>
	 * By default always returns <code>true</code>.
	 */
	public boolean isDataNodeVisible( DataNode dataNode ) {
		return true;
	}

	/**
	 * Callback method that asks if a node is allowed to be read (<b>non-final</b>).
	 * <p>
	 * By default always returns <code>true</code>.
	 */
	public boolean isDataNodeReadable( DataNode dataNode ) {
		return true;
	}
	
	/**
	 * Callback method that asks if a node is allowed to be written (<b>non-final</b>).
	 * <p>
	 * By default always returns <code>true</code>.
	 */
	public boolean isDataNodeWritable( DataNode dataNode ) {
		return true;
	}


	// ---------- DataModel schema hooks

	/**
	 * Callback method that asks if an attribute is required (<b>non-final</b>).
	 * <p>
	 * By default always returns <code>false</code>.
	 */
	public boolean isAttributeRequired( Attribute attr ) {
		return false;
	}

	// *********** begin "com.intuit.payroll.metadata.XMLReadable" implementation

	public void xmlWrite( OutputStream outStream, boolean verbose ) {
		XMLWriter writer = new XMLWriter( outStream );

		Entity e = getRootEntity();
		// Checked before anything is printed, so an empty model writes no partial output.
		if ( e == null )
			throw new RuntimeException( "Root entity is null" );

		writer.setVerbose( verbose );
		writer.printXML( e, null );
		writer.flush();
	}


	/**
	 * Reads XML data into the data model.
	 */
	public void xmlRead( InputStream inStream ) throws Exception {
		// During the read, addXMLChild creates and sets the root for the first top-level element,
		// and onXMLParseEnd validates it.
		XMLReader xr = new XMLReader( this );  // register the current DataModel as a callback for XML data received
		XMLReadable result = xr.readXML( inStream );
		if ( result == null )
			throw new RuntimeException( "No root entity after XML read" );
	}

	/**
	 * Not used.
	 */
	public void addXMLTextFragment( String value ) {

	}

	/**
	 * Not used.
	 */
	public void onXMLElementBegin( XMLReadable xmlElement, XMLReader xmlReader ) {
	}

	/**
	 * Not used.
	 */
	public void onXMLElementEnd( XMLReadable xmlElement, XMLReader xmlReader ) {
	}

	/**
	 * Calls {@link Entity#validate()} on the data model's root entity.
	 */
	public void onXMLParseEnd( XMLReader xmlReader ) {
		if ( _rootEntity != null )
			_rootEntity.validate();
	}

	/**
	 * Not used.
	 */
	public void setXMLValue( String elName, Object value ) throws Exception {

	}

	/**
	 * Creates a new node having the given XML tag name (<i>childElName</i>) and assigns it as the data model's root Entity
	 * (only if no root entity is already set). Returns the root entity.
	 */
	public XMLReadable addXMLChild( String childElName, XMLReadable child ) {
		XMLReadable result  = getRootEntity();
		// An existing root is kept, so reading XML into a model that already has a root does not
		// replace it, and the tag name is then ignored.
		if ( getRootEntity() == null ) {
			result = (XMLReadable)createDataNode( childElName );  // (using reflection)
			setRootEntity( (Entity)result );
		}
		return result;
	}


	/**
	 * Attempts to create an instance of the class named <i>classSimpleName</i> in each of the
	 * registered data node packages, in order, and returns the first one created
	 * (or <code>null</code> if none could be created).
	 * <p>
	 * NOTE: The instance created needs to have a constructor that takes an argument of
	 * type, exactly, <code>com.intuit.payroll.metadata.DataModel</code>. 
	 */
	public DataNode createDataNode( String classSimpleName ) {
		DataNode result = null;

		Iterator dnPackageNames = MetaPayrollInfo.thisMP.meta.getDataNodePackageNames();
		// Packages are tried in iterator order and the first match wins, so a class in an earlier
		// package hides a same-named class in a later one. With no packages the result is null.
		while ( ( result == null ) && dnPackageNames.hasNext() ) {
			String dnPackageName = (String)(dnPackageNames.next());
			result = createDataNodeForPackage( dnPackageName, classSimpleName );
		}
		return result;
	}

	static Class dataModelClass;
	static Class xmlReadableClass;

	public DataNode createDataNodeForPackage( String dnPackageName, String classSimpleName ) {
		DataNode result = null;
		String className = dnPackageName + "." + classSimpleName;
		// The DataModel and XMLReadable Class objects are looked up once and cached in the static
		// fields. A failed lookup surfaces as NoClassDefFoundError, not as a null result.
		Class dataModelClass = DataModel.dataModelClass == null ? (DataModel.dataModelClass = classForName( "com.intuit.payroll.metadata.DataModel" )) : DataModel.dataModelClass;
		Class[] constructorArgClasses = { dataModelClass };
		// Every caught failure, including an exception thrown by the constructor itself, leaves
		// the result null, so createDataNode moves on to the next package.
		try {
			Class clazz = Class.forName( className );
			Class myClass = xmlReadableClass == null ? (xmlReadableClass=classForName("com.intuit.payroll.metadata.XMLReadable")) : xmlReadableClass;
			// getConstructor finds only a public constructor whose single parameter type is
			// exactly DataModel. A class that declares it with a DataModel subclass does not match
			// and yields null.
			if ( myClass.isAssignableFrom( clazz ) ) {
				// clazz is a subclass of XMLReadable
				Constructor xmlDataCtor = clazz.getConstructor( constructorArgClasses );
				// A class that implements XMLReadable but is not a DataNode fails this cast with
				// ClassCastException, which is not caught here.
				result = (DataNode)xmlDataCtor.newInstance( new Object[] { this } );  // (instantiate a class using reflection)
			}
		}
		catch ( ClassNotFoundException e ) {
			// No-op
		}
		catch ( NoSuchMethodException e ) {
			// No-op
		}
		catch ( IllegalAccessException e ) {
			// No-op
		}
		catch ( InvocationTargetException e ) {
			// No-op
		}
		catch ( InstantiationException e ) {
			System.out.println( "createDataNodeForPackage(): ignoring abstract class/interface instantiation: " + className );
		}
		return result;
	}

	// *********** begin help API


	/**
	 * Returns the base location of the help topic sources for the given module.
	 * <p>
	 * <b>WARNING: If not overridden, throws RuntimeException</b>; sub-classes need to
	 * override this to use the help system.
	 */
	public String getHelpSourceBase( String moduleNm ) {
		throw new RuntimeException( "sub-class should override getHelpSourceBase() if you want to use the help system!" );
	}
	
	/**
	 * Returns the icon used by default for a field (attribute) help link.
	 */
	public UIElement getFieldHelpIcon( String defaultHelpIconFilename ) {
		return new Text( null, "[?]" );
	}

	/**
	 * @return True if the concrete DataModel provides a help lookup library; false otherwise.
	 */
	public boolean isHelpTopicLibAvail() {
		// Subclasses that override getHelpTopicLib should also return true here, because
		// getFieldHelp only calls the library when this returns true.
		return false;
	}


	public HelpTopicRefLib getHelpTopicLib() {
		throw new RuntimeException( "sub-class should override getHelpTopicLib() if you want to use the field help system!" );
	}


	public HelpLink getFieldHelp( Attribute attr ) {
		// Flow:
		//    if field is based on a "DataValue" subclass, use its description as flyover text
		//    else use the attribute's description
		//    if neither is present return (null); do not wire up any help

		Object vd = null;  // verbatim description which (if present) is used as flyover text
		Object value = attr.getValue();
		// A description carried by the field's DataValue takes precedence over the attribute's own
		// description. An empty string counts as no description in both cases.
		if ( ( value instanceof DataValue ) && ( ( vd = ( (DataValue)value ).getDescription() ) != null ) ) {
			if ( "".equals( vd ) )
				vd = null;  // treat empty descriptions as missing
		}
		String eName = attr.getEntity().getBaseEntityClassName();

		HelpLink result = null;
		if ( isHelpTopicLibAvail() ) {
			result = getHelpTopicLib().getFieldHelp( eName, attr.getTagXML() );
		}
		if ( result == null ) {
			result = new HelpLink( null, null, null, getFieldHelpIcon( null ) );
			if ( vd == null ) {
				vd = attr.getDescription();
				if ( "".equals( vd ) )
					vd = null;  // treat empty descriptions as missing
			}
			// Without any description no help link is produced, and printFieldHelp then returns
			// false without printing.
			if ( vd == null )
				return null;  // give them nothing
			else
				result.setFlyOverText( vd );
		}
		else {
			if ( vd != null )
				result.setFlyOverText( vd );
		}

		return result;
	}

	public boolean printFieldHelp( PrintWriter out, Attribute attr ) {
		HelpLink link = getFieldHelp( attr );
		if ( link == null )
			return false;
		else
			return getDefaultPrinter().printObject( link, out );
	}

	// *********** end help API

	// *********** begin field error reporting API

	/**
	 * Allows a custom error symbol to be used to tag a field having a <i>validationException</i> at the
	 * "error" severity level.  The default is <i>"[!!]"</i>.
	 *
	 * @return an Object (typically a {@link Text} object) that is shown next to the field's form input.
	 */
	public Object getValExSymbolError() {
		return new Text( "validationException", "[!!]" );
	}
	
	/**
	 * Allows a custom warning symbol (c.f. {@link #getValExSymbolError()}) that you can set yourself.
	 */
	public Object getValExSymbolWarning() {
		return new Text( "validationException", "[!]" );
	}
	
	/**
	 * Allows a custom "informative note" symbol (c.f. {@link #getValExSymbolError()}) that you can
	 * assign yourself.
	 */
	public Object getValExSymbolInfo() {
		return new Text( "validationException", "[I]" );
	}

	// *********** end field error reporting API
	
	private DataSource _dataSource;

	private Entity _rootEntity = null;

	// transient things
	private DateValue _today;

	/**
	 * Holds optional user-added data.
	 */
	private Dictionary _dataDict = new Hashtable();


	private InputFieldBinder _inputFieldBinder = new InputFieldBinder();


	private final ValidationExceptionChain _exceptionChain = new ValidationExceptionChain();


	private ObjectPrinter _defaultPrinter;  // the "default" renderer


	/**
	 * Allocates a unique id for a DataNode-derived object.
	 * The counter is shared by all data model instances.
	 */
	public int allocateDataNodeId() {
		// The counter is static and starts at 1, so ids from all models are distinct and never 0.
		// DataNode uses 0 to mean "not allocated".
		return freeDataNodeId++;
	}

	private static int freeDataNodeId = 1;


	/**
	 * Returns subclass's package name as found in the fully qualified class name.
	 */
	public String getPackageName() {
		String result = "";  // default (unnamed) package
		String cn = getClass().getName();
		// getClass() gives the runtime subclass, so "a.b.PayModel" yields "a.b". A class in the
		// unnamed package yields "".
		int idx = cn.lastIndexOf( "." );
		if ( idx >= 0 )
			result = cn.substring( 0, idx );
		return result;
	}

	public DateValue getToday() {
		// While no date is set, every call returns a new DateValue for the current time, so
		// successive calls can differ. setToday(null) returns to this behaviour.
		if ( _today == null ) {
			return new DateValue( new Date() );
		} else
			return _today;
	}

	public void setToday( DateValue today ) {
		_today = today;
	}

	public SQLPrinter getSQLPrinter() {
		return new SQLPrinter();
	}

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            // Turns the checked lookup failure into an Error, so the cached lookups above need no
            // try block.
            throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
