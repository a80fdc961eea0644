/*
 * Holds an ordered, duplicate-free set of DataNode members for a parent entity, tracking changes
 * against the last committed snapshot so it can commit, revert and report deleted nodes. Members
 * live in two structures that must always agree: the curMembers list, which keeps insertion order,
 * and the curMembersHash set, which answers size and membership. Nearly every public method calls
 * loadIfRequired first, so members are loaded before they are read or changed. Iteration is either
 * a live walk of curMembers or a sorted snapshot; list-box builders, XML printing, lookup and
 * validation are all built on those iterators.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metaui.ListBox;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;
import com.intuit.payroll.metautil.IteratorCombiner;
import com.intuit.payroll.metautil.MetaSet;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

////////////////////////////////////////////////////////////
// DataNodeCollection: Entity extensions which holds a set of DataNode entities.  Maintains 
// order and duplicate membership.
////////////////////////////////////////////////////////////

public class DataNodeCollection extends Entity implements DataValidator, Collection
{
	// for use when creating UIElement list boxes
	public final static String QUICKADDLABEL = "< Add New >";
	public final static String NOSELECTIONLABEL = "(none)";

	// Members
	protected LinkedList			curMembers;
	/**
	 * Snapshot of curMembers taken by commit(); revert() restores from it and getDeletedNodes()
	 * compares against it.
	 */
	protected LinkedList			oldMembers;
	/**
	 * Mirrors curMembers for fast membership tests; size() is read from here, so both must be
	 * updated together.
	 */
	protected Set					curMembersHash;
	/**
	 * Ordering for sorted iteration; when null, members must be Comparable.
	 */
	protected Comparator 			comparator;
	protected Class 				eltClass;
	/**
	 * Set by add, remove and clear, and reset only by commit() and revert().
	 */
	protected boolean				isDirty = false;
	protected String 				xmlElementName;
	/**
	 * Short class name used by addDataNode() to ask the data model for a new node.
	 */
	protected String				dataNodeName;

	// Static members
	public static Comparator HASHCODE_COMPARATOR = new Comparator () 
														{	public int compare(Object o1, Object o2) 
															{	
																// Orders by hash code, breaking ties between
																// distinct objects by toString; e.g. two different
																// nodes with hash 7 and strings "A" and "B" give
																// "A".compareTo("B") < 0, while the same object
																// gives 0.
																int sub = o1.hashCode() - o2.hashCode();
																if (sub == 0 && o1 != o2)
																{
																	return o1.toString().compareTo(o2.toString());
																}
																return sub;
															}
														 };

	/////////////////////////////
	// Constructor
	/////////////////////////////
	public DataNodeCollection(DataModel dataModel, Entity parentEntity, Class eltClass, String xmlElementName, Comparator comparator)
	{
		super(dataModel, parentEntity);
		this.curMembers = new LinkedList();
		// Membership uses HASHCODE_COMPARATOR rather than the element comparator, so the identity
		// check stays independent of display ordering.
		this.curMembersHash = new MetaSet(HASHCODE_COMPARATOR);
		this.oldMembers = new LinkedList();
		this.comparator = comparator;
		this.eltClass = eltClass;
		this.isDirty = false;
		this.xmlElementName = xmlElementName;
		this.dataNodeName = eltClass.getName();
		// E.g. an element class "a.b.Foo" gives dataNodeName "Foo".
		int dot = this.dataNodeName.lastIndexOf("."); // we only want the XML name (not the class name)
		if (dot >= 0)
		{
			this.dataNodeName = this.dataNodeName.substring(dot + 1);
		}
	}

	public DataNodeCollection(DataModel dataModel, Entity parentEntity, Class eltClass, String xmlElementName)
	{
		this(dataModel, parentEntity, eltClass, xmlElementName, null);
	}

	public DataNodeCollection(DataModel dataModel, Class eltClass, String xmlElementName)
	{
		this(dataModel, null, eltClass, xmlElementName);
	}

	public DataNodeCollection(DataModel dataModel, Class eltClass)
	{
		this(dataModel, null, eltClass, null);
	}


	public DataNodeCollection(DataModel dataModel, Iterator iter)
	{
		// The element type is DataNode itself, resolved once and cached in the static field so
		// later calls reuse it.
		this(dataModel, null, (dataNodeClass != null ? dataNodeClass : (dataNodeClass = classForName("com.intuit.payroll.metadata.DataNode"))), null);
		// Each item goes through addDataNode, so the class, data-model and duplicate checks apply
		// and a non-DataNode item throws ClassCastException.
		addAll(iter);
	}


	public void addAll(Iterator iter)
	{
		while (iter.hasNext())
		{
			addDataNode((DataNode) iter.next());
		}
	}

	////////////////////////////////
	// Accessors
	////////////////////////////////
	public Class getElementClass()
	{
		return this.eltClass;
	}

	public String getXMLElementName()
	{
		return this.xmlElementName;
	}

	////////////////////////////////
	// Iterators
	////////////////////////////////

	public Iterator getDataNodeIterator()
	{
		return this.getIterator(true);
	}

	public boolean isEmpty()
	{
		return this.size() == 0;
	}

	// implements Collection (currently unsorted) -- Use the sorted getIterator() method directly 
	public Iterator iterator()
	{
		// Walks curMembers in insertion order; use getIterator(true) for sorted order.
		return this.getIterator(false);
	}

	public Iterator getIterator(boolean sorted, Filter filter)
	{
		Iterator iter = getIterator(sorted);
		if (filter == null)
		{
			return iter;
		}
		// A null filter means no filtering, so the plain iterator is returned.
		return new FilteredIterator(iter, filter);
	}

	public Object first(Filter filter, boolean sorted)
	{
		// Unlike getIterator(boolean, Filter), the filter is wrapped without a null check.
		Iterator iter = new FilteredIterator(getIterator(sorted), filter);
		if (iter.hasNext())
		{
			return iter.next();
		}
		return null;
	}

	public Iterator getDeletedNodes()
	{
		// Starts from the committed members and removes those still present, leaving the ones
		// removed since the last commit.
		List deletedList = (List) oldMembers.clone();
		deletedList.removeAll(curMembers);

		// only return deleted nodes
		FilteredIterator fiter1 = new FilteredIterator(deletedList.iterator(), FILTER_DELETED);
		// Current members are also scanned, so nodes still in the collection but marked deleted
		// are reported too.
		FilteredIterator fiter2 = new FilteredIterator(curMembers.iterator(), FILTER_DELETED);

		return new IteratorCombiner(fiter1, fiter2);
	}

	public DataNode getDataNodeByIdentifier(String identifier)
	{
		// Returns the first match in sorted order, or null when none matches.
		return (DataNode) this.first(new DataNode.FilterIdentifier(identifier), true);
	}

	public Iterator getIterator(boolean sort)
	{
		this.loadIfRequired();
		if (sort)
		{
			// Builds a fresh sorted snapshot on each call, so later changes do not affect an
			// iteration already in progress.
			return new SortedDNCIterator();
		}
		else
		{
			// Walks the live list; adding or removing members while this iterator is in use makes
			// LinkedList's fail-fast iterator throw ConcurrentModificationException.
			return new UnsortedDNCIterator();
		}
	}

	public Iterator getIteratorOld()
	{
		this.loadIfRequired();
		return oldMembers.iterator();
	}

	public Iterator getAttributeIterator()
	{
		this.loadIfRequired();
		// Gives the sorted members only when the element class is Attribute or a subtype,
		// otherwise null.
		if ((attributeClass != null ? attributeClass : (attributeClass = classForName("com.intuit.payroll.metadata.Attribute"))).isAssignableFrom(this.eltClass))
		{
			return this.getIterator(true);
		}
		return null;
	}

	public Iterator getSubEntityIterator()
	{
		this.loadIfRequired();
		// Gives the sorted members only when the element class is Entity or a subtype, otherwise
		// null.
		if ((entityClass != null ? entityClass : (entityClass = classForName("com.intuit.payroll.metadata.Entity"))).isAssignableFrom(this.eltClass))
		{
			return this.getIterator(true);
		}
		return null;
	}

	/////////////////////////////////////////
	// getDataNodeAt()
	// Post: Return the index'th item in the list.  If not enough elements
	//		 then return null
	/////////////////////////////////////////
	public DataNode getDataNodeAt(int index)
	{
		return this.getDataNodeAt(index, true);
	}

	/**
	 * Counts down through the chosen iteration order; e.g. index 2 returns the third node, and an
	 * index past the end or a negative index never reaches 0, so null is returned.
	 */
	public DataNode getDataNodeAt(int index, boolean sorted)
	{
		this.loadIfRequired();
		Iterator iter = this.getIterator(sorted);
		while (iter.hasNext())
		{
			DataNode node = (DataNode) iter.next();
			if (index == 0)
			{
				return node;
			}
			index--;
		}
		return null;
	}

	/////////////////////////////////////////
	// loadEditBegin/End() is used to broadcast
	// to all DataNodes in this List.
	/////////////////////////////////////////
	public void loadEditBegin()
	{
		Iterator iter = this.getIterator(false);
		while (iter.hasNext())
		{
			DataNode dn = (DataNode) iter.next();
			dn.loadEditBegin();
		}
	}

	public void loadEditEnd()
	{
		Iterator iter = this.getIterator(false);
		while (iter.hasNext())
		{
			DataNode dn = (DataNode) iter.next();
			dn.loadEditEnd();
		}
	}

	////////////////////////////////
	// Mutators
	////////////////////////////////
	public DataNode addDataNode()
	{
		this.loadIfRequired();
		// The new node's type comes from dataNodeName, so it matches the collection's element
		// class.
		DataNode dn = this.getDataModel().createDataNode(this.dataNodeName);
		this.addDataNode(dn);
		return dn;
	}

	public void addDataNode(DataNode dn)
	{
		this.loadIfRequired();
		// Rejects any node that is not an instance of the element class before changing any state.
		if (!this.eltClass.isAssignableFrom(dn.getClass()))
		{
			throw new RuntimeException("Attempt to add a " + dn.getClass().getName() +
										"to a DataNodeCollection(" + eltClass.getName() + ")");
		}

		// A non-empty collection only accepts DataNodes of its own DataModel.
		if (this.size() > 0 && dn.getDataModel() != this.getDataModel())
		{
			throw new RuntimeException("Cannot add data node with a different data model: " + dn.getIdentifier() + " dnDM:" + dn.getDataModel() + " dncDM:" + this.getDataModel());
		}

		// If we do not already have this 
		if (!this.contains(dn))
		{
			// Appends to the list and then the set; the node is told of its membership only after
			// both succeed.
			if (!this.curMembers.add(dn))
			{
				throw new RuntimeException("unable to add datanode to curMembers");
			}

			if (!curMembersHash.add(dn))
			{
				throw new RuntimeException("unable to add datanode to curMembersHash");
			}

			dn.onAddToDataNodeCollection(this);
			this.isDirty = true;
		}
		else
		{
			if (dn instanceof AttributeGroup)
			{
				AttributeGroup ag = (AttributeGroup) dn;
				StringBuffer buf = new StringBuffer();
				buf.append("'" + ag.toString() + "'");
				buf.append("already exists in ");
				buf.append("'" + toString() + "'");
				buf.append(" collection. ");
				buf.append("Cannot add duplicate '");
				buf.append(ag.getClassName());
				buf.append("'.");
				throw new RuntimeException(buf.toString());
			}
			else
			{
				// Any duplicate is an error rather than being silently ignored, so callers must
				// check contains() first if a repeat is possible.
				throw new RuntimeException("Attemping to add duplicate DataNode " + dn.getIdentifier() + " to DataNodeCollection");
			}
		}
	}

	public boolean removeDataNode(DataNode dn)
	{
		this.loadIfRequired();

		// LinkedList.remove matches with equals() and removes only the first occurrence.
		boolean retValue = this.curMembers.remove(dn);
		if (retValue)
		{
			if (!curMembersHash.remove(dn))
			{
				throw new RuntimeException("curMembers and curMembersHash seem to be out of sync!");
			}
			this.isDirty = true;
		}
		else if (curMembersHash.contains(dn))
		{
			throw new RuntimeException("curMembers and curMembersHash seem to be out of sync!");
		}
			
		// The node is notified whether or not it was a member.
		dn.onRemoveFromDataNodeCollection(this);
		return retValue;
	}


	////////////////////////////////
	// removeDataNode(Filter)
	//		Remove those data nodes which match the filter
	////////////////////////////////
	public boolean removeDataNode(Filter filter)
	{
		this.loadIfRequired();

		boolean retValue = false;
		// Matches are copied into a separate set first, because removing while walking the live
		// list would break that iterator.
		MetaSet matches = new MetaSet(this.getIterator(false, filter));
		Iterator iter = matches.iterator();
		while (iter.hasNext())
		{
			DataNode dn = (DataNode) iter.next();
			if (this.removeDataNode(dn))
			{
				retValue = true;
			}
		}
		
		return retValue;
	}

	public boolean contains(DataNode dn)
	{
		this.loadIfRequired();
		// Membership comes from the set, not the list.
		return this.curMembersHash.contains(dn);
	}

	public Object[] toArray()
	{
		// Relies on curMembersHash and curMembers holding the same count, since the array is sized
		// from one and filled from the other.
		int size = this.size();
		Object[] values = new Object[size];
		Iterator iter = this.iterator();

		for (int i = 0; i < size; i++)
		{
			values[i] = iter.next();
		}

		return values;
	}

	public Object[] toArray(Object[] a)
	{
		throw new UnsupportedOperationException();
	}

	public boolean addAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	public boolean removeAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	public boolean retainAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	public boolean containsAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	public boolean contains(Object o)
	{
		if (o instanceof DataNode)
		{
			return this.contains((DataNode) o);
		}
		return false;
	}
	
	public boolean add(Object o)
	{
		this.addDataNode((DataNode) o);
		return true;
	}

	public boolean remove(Object o)
	{
		return this.removeDataNode((DataNode) o);
	}


	public void clear()
	{
		this.loadIfRequired();
		// onClear must run before the lists are emptied, because it walks the current members to
		// notify each one of its removal.
		super.clear();
		this.onClear();
		this.curMembers.clear();
		this.curMembersHash.clear();
		isDirty = true;
	}

	public void delete()
	{
		throw new RuntimeException("Delete DataNodeCollection not implemented.");
	}

	/////////////////////////////////////////////////////////////////
	// dangerousClearCurrent()
	// Pre: none
	// Post: **** DANGER -- be careful with this method: It does NOT 
	//		change the dirty flag or clear the old values; only the
	//		current members are cleared.
	//
	/////////////////////////////////////////////////////////////////
	public void dangerousClearCurrent()
	{
		// Members are notified before the lists are emptied; oldMembers and isDirty stay as they
		// were, so revert() still restores the last commit.
		this.onClear();
		this.curMembers.clear();
		this.curMembersHash.clear();
		// don't clear the oldMembers
		// don't set the dirty flag.
	}


	protected void onClear()
	{
		Iterator iter = this.getIterator(false);
		while (iter.hasNext())
		{
			DataNode dn = (DataNode) iter.next();
			dn.onRemoveFromDataNodeCollection(this);
		}
	}



	////////////////////////////////
	// printXML
	////////////////////////////////
	public int size()
	{
		this.loadIfRequired();
		return this.curMembersHash.size();
	}
	
	public boolean hasXMLChildren()
	{
		// Members are written entirely by printXMLElementHead, so the children and tail methods
		// are not expected to be called.
		return false;
	}

	public boolean printXMLElementHead(XMLWriter writer, String elementName)
	{
		Iterator iter = this.getIterator(false);
		while (iter.hasNext())
		{
			XMLPrintable item = (XMLPrintable) iter.next();
			if (item instanceof Entity)
			{
				// getEntityId() is called for its side effects only
				Entity entity = (Entity) item;
				// Called before printing so that each entity member has an id when it is written.
				entity.getEntityId();
			}

			writer.printXML(item, elementName);
		}

		// Returning false signals that no children or tail follow for this element.
		return false;
	}

	public void printXMLChildren(XMLWriter writer)
	{
		throw new RuntimeException("Should never be called");
	}

	public void printXMLElementTail(XMLWriter writer, String elementName)
	{
		throw new RuntimeException("Should never be called");
	}

	////////////////////////////////
	// Entity Overrides
	////////////////////////////////
	public void commit()
	{
		this.loadIfRequired();
		super.commit();

		// Copy cur to old
		oldMembers = (LinkedList) curMembers.clone();
		isDirty = false;
	}

	public void revert()
	{
		this.loadIfRequired();
		// The removed nodes are found before the lists are reset, because afterwards they can no
		// longer be told apart.
		List deleted = (List) oldMembers.clone();
		deleted.removeAll(curMembers);

		super.revert();

		curMembers = (LinkedList) oldMembers.clone();
		curMembersHash.clear();
		// The set is rebuilt from the restored list to keep the two structures in step.
		curMembersHash.addAll(curMembers);
		isDirty = false;

		// Revert the members that had been removed
		Iterator iter = deleted.iterator();
		while (iter.hasNext())
		{
			Entity entity = (Entity) iter.next();
			// Each node removed since the last commit is reverted as well, so its own state goes
			// back together with its membership.
			entity.revert();
		}
	}

	public boolean hasChanged()
	{
		this.loadIfRequired();
		return isDirty;
	}

	public boolean haveElementsChanged()
	{
		this.loadIfRequired();
		{
			Iterator iter = this.getIterator(false);
			while (iter.hasNext())
			{
				DataNode dn = (DataNode) iter.next();
				if (dn.haveElementsChanged())
				{
					return true;
				}
			}
		}

		return false;
	}


	// Entity override
	public boolean hasXMLPrintableContent()
	{
		return this.size() > 0;
	}


	public boolean needsToBeSaved()
	{
		// The collection's own dirty flag is checked first; members are only scanned when
		// membership is unchanged.
		if (isDirty)
		{
			return true;
		}
		else
		{
			Iterator iter = this.getIterator(false);
			while (iter.hasNext())
			{
				DataNode dn = (DataNode) iter.next();
				if (dn.needsToBeSaved())
				{
					return true;
				}
			}
		}
		return false;
	}


	////////////////////////////////
	// Other
	////////////////////////////////
	public Entity getEntityOfId(EntityId id)
	{
		Entity retEntity = null;
		if (id == null)
		{
			return null;
		}

		Iterator iter = this.getIterator(false);
		// Stops at the first entity whose id equals the given one; non-entity members are skipped.
		while (iter.hasNext() && retEntity == null)
		{
			Object obj = iter.next();
			if (obj instanceof Entity)
			{
				Entity entity = (Entity) obj;
				EntityId eid = entity.getEntityId(false);
				if (id.equals(eid))
				{
					retEntity = entity;
				}
			}
		}
		return retEntity;
	}


	////////////////////////////////
	// Interface: DataValidator Methods 
	////////////////////////////////
	public Object getEditableUIElement(Object obj, InputFieldBinder binder, Command setValueCommand)
	{
		// The current value is resolved to a member; an unresolvable value simply leaves nothing
		// selected.
		DataNode initialSelection = (DataNode) this.getValidValue(obj, null);
		ListBox uiElement = getListBox(null, initialSelection, setValueCommand);
		binder.registerInputField(uiElement);
		return uiElement;
	}

	////////////////////////////////
	// ListBox Methods 
	////////////////////////////////

	////////////////////////////////
	// getListBox -- no exclusion criteria
	////////////////////////////////
	public ListBox getListBox()
	{
		return getListBox(null, null, null);
	}

	public ListBox getListBox(Filter exclusionFilter, DataNode selectedElement, Command command)
	{
		return getListBox(exclusionFilter, selectedElement, command, null, null);
	}

	public ListBox getListBox(Filter exclusionFilter, DataNode selectedElement, Command command, Command addNewCommand, Object addNewArg)
	{
		return getListBox(exclusionFilter, selectedElement, command, addNewCommand, addNewArg, true);
	}


	public ListBox getListBox(Filter exclusionFilter, DataNode selectedElement, 
							  Command getValueCommand,  // getValue() command for each selectable item
							  Command addQuick, 		// 'add' to list command
							  Object quickAddArg,		// argument to the command
							  boolean noneOption)    // if true, a "(none)" option is added
	{
		this.loadIfRequired();

		// sorted, filtered members populate the list box
		Iterator iter = getIterator(true, exclusionFilter);
		// The list box shows the sorted members that pass exclusionFilter, or all members when it
		// is null.
		ListBox uiElement = new ListBox(iter);

		// add the "(none)" selection
		if (noneOption)
		{
			// "(none)" is placed at position 0, ahead of the quick-add entry at position 1.
			uiElement.addOption(0, DataNodeCollection.NOSELECTIONLABEL, true);
		}

		if (addQuick != null)
		{
			uiElement.addActionElement(1, DataNodeCollection.QUICKADDLABEL, addQuick, quickAddArg);
		}

		uiElement.setCommandSelectedSelectableLabel(getValueCommand);
		
		// initial selection
		if (selectedElement != null)
		{
			uiElement.select(selectedElement);
		}

		// Each list box built here is registered with the data model's input field binder.
		this.getDataModel().getInputFieldBinder().registerInputField(uiElement);
		return uiElement;
	}

	//////////////////////////////////
	// DataNodeCollection.SubsetCategory: For use with getCategorizedListBox()
	//////////////////////////////////
	public interface SubsetCategory
	{
		Object getTitle();
		Filter getFilter();
	}


	//////////////////////////////////
	// getCategorizedListBox()
	//	categories contains the SubsetCategory's
	//////////////////////////////////
	public ListBox getCategorizedListBox(SubsetCategory[] categories, 
										Object populationGroupTitle, 
										Object selectedElement, 
										Command notify)
	{
		this.loadIfRequired();
		int n = categories.length;
		ListBox uiElement = new ListBox();
		// Each category adds one option group of the sorted members that pass its filter, in the
		// order of the array.
		for (int i = 0; i < n; i++)
		{
			Object title = categories[i].getTitle();
			uiElement.addOptionGroup(title, populationGroupTitle, 
										getIterator(true, categories[i].getFilter()), 
										DataNodeCollection.NOSELECTIONLABEL, selectedElement);
		}

		uiElement.setCommandSelectedSelectableLabel(notify);

		this.getDataModel().getInputFieldBinder().registerInputField(uiElement);
		return uiElement;
	}


	//////////////////////////////////
	// Other interface (see DataValidator)
	//////////////////////////////////
	public Object getValidValue(Object obj, ValidationExceptionGenerator vg)
	{
		this.loadIfRequired();
		Object retValue = null;
		if (obj == null)
		{
			// A null input is returned as is, and no validation exception is raised for it.
			return obj;
		}

		if (obj instanceof EntityId)
		{
			retValue = this.getEntityOfId((EntityId) obj);
			if (retValue == null)
			{
				// An id with no matching member is returned unchanged; isValid accepts EntityId
				// objects.
				retValue = obj;
			}
		}
		else if (obj instanceof String)
		{
			String valueStr = (String) obj;

			// first check for entity id
			EntityId eid = null;
			try
			{
				eid = EntityId.valueOf(valueStr);
				// A string that parses as an EntityId is resolved as an id, so it is never looked
				// up as a plain string value.
				return this.getValidValue(eid, vg);
			}
			catch (Exception e)
			{
				// Any failure to parse falls back to a lookup by string value.
				retValue = this.getDataNodeByStringValue(valueStr);
			}
		}
		else if (obj instanceof DataNode)
		{
			// It might be a data node, so try that directly
			retValue = obj;
		}

		// Results of the wrong class become null; inputs of any other type also end up null here.
		if (!this.isValid(retValue))
		{
			retValue = null;
		}

		if (retValue == null && vg != null)
		{
			// Only a null result raises a validation exception, and only when a generator is
			// given.
			vg.createValidationException(obj + " is not a valid value for " + "<LABEL>", ValidationException.SEV_ERROR);
		}
		return retValue;
	}

	public final boolean isValid(Object obj)
	{
		this.loadIfRequired();
		if (obj == null)
		{
			return false;
		}
		else
		{
			// Accepts instances of the element class, or an EntityId standing for a member.
			if (eltClass.isAssignableFrom(obj.getClass()))
			{
				return true;
			}
			else
			{
				// an EntityId is also accepted
				if ((entityIdClass != null ? entityIdClass : (entityIdClass = classForName("com.intuit.payroll.metadata.EntityId"))).isAssignableFrom(obj.getClass()))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
	}

	public final void copyFrom(DataNodeCollection dnc)
	{
		// clear() marks this collection dirty and notifies the old members before the other
		// collection's members are added in insertion order.
		this.clear();
		// copy latest version over
		this.addAll(dnc.getIterator(false));
	}

	public boolean isDuplicateListItem(UniqueListItem item)
	{
		Iterator it = this.getIterator(false);
		while (it.hasNext()) {
			UniqueListItem nextItem = (UniqueListItem)it.next();
			// Every member must be a UniqueListItem; an item equal in name to another member is a
			// duplicate, but the item itself does not count.
			if (nextItem.getUniqueListNameAttribute().equals(item.getUniqueListNameAttribute())) {
				if (nextItem != item) return true;
			}
		}
		return false;
	} 


	//////////////////////////////////
	// SubClasses
	//////////////////////////////////
	class DNCIterator implements Iterator
	{
		Iterator internalIter;
		public Object next()
		{
			return internalIter.next();
		}

		public boolean hasNext()
		{
			return internalIter.hasNext();
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	}


	class SortedDNCIterator extends DNCIterator
	{
		public SortedDNCIterator()
		{
			TreeSet ts = null;
			// Without a comparator the TreeSet uses natural ordering, so members must be
			// Comparable; members that compare equal appear only once in the sorted iteration.
			if (DataNodeCollection.this.comparator == null)
			{
				ts = new TreeSet();
			}
			else
			{
				ts = new TreeSet(DataNodeCollection.this.comparator);
			}
			ts.addAll(DataNodeCollection.this.curMembers);
			internalIter = ts.iterator();
		}
	}


	class UnsortedDNCIterator extends DNCIterator
	{
		public UnsortedDNCIterator()
		{
			internalIter = DataNodeCollection.this.curMembers.iterator();
		}
	}


	///////////////////////////////////////
	// Private Class Implementation
	///////////////////////////////////////
	static Class dataNodeClass;
	static Class attributeClass;
	static Class entityClass;
	static Class entityIdClass;

	/**
	 * A missing class is turned into NoClassDefFoundError, which callers are not forced to catch.
	 */
	static Class classForName(String cName)
	{
	  try
	  {
		return Class.forName(cName);
	  }
	  catch (ClassNotFoundException exc)
	  {
		throw new NoClassDefFoundError(exc.getMessage());
	  }
	}
}
