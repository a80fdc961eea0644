package com.intuit.payroll.metadata;

import com.intuit.payroll.metaui.SelectionUI;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.MetaSet;
import com.intuit.payroll.metautil.NameResolver;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * An AttributeGroup with an ID that reads and writes itself as XML and is deleted in two stages.
 * delete() only marks it. commit() makes the deletion permanent. revert() restores it only while
 * the deletion is not yet committed.
 */
public class Entity extends AttributeGroup
					implements XMLPrintable, XMLReadable, SelectionUI.SelectableElement
{
	/**
	 * The name of this element in XML (used when printing, loading, and 
	 * sub-elements refer to this object).  Can't be the same as the class'
	 * name because some objects are subclasses of other objects but do
	 * not represent an XML element (and vice versa), and two separate objects
	 * (base and subclass) must not prohibit us from generating or reading valid
	 * XML.
	 * <p>
	 * Defaults to the return value of getClassName().
	 */
	private String xmlElementName = null;

	/**
	 * whether this entity has been deleted or not
	 */
	private boolean isDeleted;

	/**
	 * whether this entity has been deleted and the 
	 * commit() method was completed
	 */
	protected boolean isGoneForever;

	/**
	 * an id for this entity that is unique among all items of this type
	 */
	private EntityId entityId;

	/**
	 * name of the XML attribute holding the entity id
	 */
	public static final String XML_ID = "ID";
	
	/**
	 * The "#" pattern prints the ID as a bare integer with no grouping separators or decimals, so
	 * 1234 prints as "1234".
	 */
	public static final NumberFormat FMT_XMLENTITYID = new DecimalFormat("#");

	/**
	 * IDs below this "limit" are prohibited
	 */
	public static final int END_RESERVED_ENTITY_IDS = 1000;

	/**
	 * next assigned entity id
	 */
	private static int freeEntityId = END_RESERVED_ENTITY_IDS;	

	/**
	 * matches Entities that are new
	 */
	public static Filter FILTER_NEW = new Filter()
	{
		public boolean match(Object object)
		{
			if (object instanceof Entity)
				return ((Entity)object).isNew();
			return false;
		}
	};

	/**
	 * matches Entities that are deleted
	 */
	public static Filter FILTER_DELETED = new Filter()
	{
		public boolean match(Object object)
		{
			if (object instanceof Entity)
				return ((Entity)object).isDeleted();
			return false;
		}
	};

	/**
	 * matches Entities that are not deleted
	 */
	public static Filter FILTER_UNDELETED = new Filter()
	{
		// Non-Entity objects fail this filter as well as FILTER_DELETED, so on a mixed collection
		// the two filters are not complements.
		public boolean match(Object object)
		{
			if (object instanceof Entity)
				return !((Entity)object).isDeleted();
			return false;
		}
	};

	/**
	 * creates a new Entity object
	 * and adds it to a DataModel
	 * <p>
	 * @param dataModel the DataModel that this Entity belongs to
	 */
	protected Entity(DataModel dataModel)
	{
		this(dataModel, null);
	}

	/**
	 * constructor used by subclasses of Entity
	 */
	protected Entity(DataModel dataModel, Entity superEntity)
	{
		super(dataModel, superEntity);	// this will be null if <parent> isn't another Entity
		this.xmlElementName = getClassName();
		// An Entity starts outside any collection, whatever the superclass constructor set.
		super.parentCollection = null;
		// The label defaults to the class name; the four-argument constructor overwrites it
		// afterwards.
		setLabel(getClassName());
	}
	/**
	 * constructor used by subclasses of Entity
	 * initializes the label and description
	 */
	protected Entity(DataModel dataModel, Entity superEntity, Object label, Object description)
	{
		this(dataModel, superEntity);
		setLabel(label);
		setDescription(description);
	}

	/**
	 * returns true if this Entity is new
	 */
	public boolean isNew()
	{
		return !hasBeenCommitted;
	}
	
	/**
	 * commits this Entity; a deleted Entity becomes gone forever
	 */
	public void commit()
	{
		// Once a deleted entity is committed, revert() can no longer restore it.
		if (isDeleted)
			isGoneForever = true;
		super.commit();
	}
	
	public void revert()
	{
		// Only a deletion that has not been committed is undone.
		if (isDeleted && !isGoneForever)
			isDeleted = false;
		super.revert();
	}

	/**
	 * whether this entity has been deleted or not
	 */
	public boolean isDeleted()
	{
		return isDeleted;
	}

	/**
	 * returns true if this entity was deleted and the deletion was committed
	 */
	public boolean isGoneForever()
	{
		return isGoneForever;
	}
	
	/**
	 * sets isDeleted to true
	 */
	public void delete()
	{
		isDeleted = true;
	}

	/**
	 * returns true if this entity is deleted but the deletion is not yet committed,
	 * otherwise defers to the superclass
	 */
	public boolean needsToBeSaved()
	{	
		// A pending deletion counts as unsaved even when no attribute changed.
		if (isDeleted && !isGoneForever)
			return true;
		return super.needsToBeSaved();
	}

	/**
	 * returns true if this entity is deleted but the deletion is not yet committed,
	 * otherwise defers to the superclass
	 */
	public boolean hasChanged()
	{
		if (isDeleted && !isGoneForever)
			return true;
		return super.hasChanged();
	}
	
	public boolean haveElementsChanged()
	{
		if (isDeleted && !isGoneForever)
			return true;
		return super.haveElementsChanged();
	}

	/**
	 * returns the subclass name relative to the Entity base class
	 */
	public String getBaseEntityClassName()
	{
		// The Class object is loaded once and cached in a static field; a missing class surfaces
		// as NoClassDefFoundError.
		return getSubclassName(entityClass==null?
								entityClass=loadClass("com.intuit.payroll.metadata.Entity"):entityClass);
	}
	static Class entityClass;

	/**
	 * sets this entity to the empty state
	 */
	public void clear()
	{
		for (Iterator attrIterator = this.getDataNodeIterator(); attrIterator.hasNext();)
		{
			DataNode dataNode = (DataNode)attrIterator.next();
			dataNode.clear();
		}
	}
	
	/**
	 * check that this entity and sub-entity has valid data to be saved in the DB
	 */
	public boolean validateDataToSave()
	{
		ValidationExceptionChain chain = getDataModel().getValidationExceptionChain();
		// The chain is shared through the DataModel, so it is emptied first; exceptions left over
		// from earlier work would otherwise fail this check.
		chain.clearAll();
		
		// get an iterator of all the non-committed sub-attributes of this entity
		for(Iterator it = thingsToBeSaved(); it.hasNext(); ) 
		{
			DataNode node = (DataNode) it.next();
			// chain will collect all exceptions (or none)
			node.validate();
		}
		if(chain.isEmpty())	// all fields contain valid data
		{
			return true;
		}
		// On failure the collected exceptions are discarded, so callers only get false.
		chain.clearAll();
		return false;
	}
	
	/**
	 * get the unique ID associated with this entity without allocating one
	 * @return id, or null if none has been assigned
	 */
	public EntityId getEntityId()
	{
		return getEntityId(false);
	}
	
	/**
	 * get the unique ID associated with this entity,
	 * allocating one if requested and none exists yet
	 * @return id, or null if none has been assigned
	 */
	public EntityId getEntityId(boolean allocateIfMissing)
	{
		if (allocateIfMissing && entityId == null)
		{
			// The fallback counter is static and shared by all entities and DataModels. It starts
			// at 1000, so the first fallback ID is 1000 and the counter moves to 1001.
			DataSource ds = getDataModel().getDataSource();
			// without a data source, fall back to the internal id counter
			if(null == ds)
				entityId = new EntityId(freeEntityId++);
			else
				entityId = new EntityId((int)ds.allocateEntityID(this));
		}
		return entityId;
	}
	
	/**
	 * get the Entity object that has id
	 * return nulls for error conditions
	 */ 
	public Entity getEntityOfId(EntityId id)
	{
		if (id != null)
		{
			// Only direct child nodes are searched, not nested entities; a null id, or no match,
			// returns null.
			for (Iterator dnIt = getDataNodeIterator(); dnIt.hasNext(); )
			{
				DataNode dataNode = (DataNode) dnIt.next();
				if (dataNode instanceof Entity)
				{
					Entity entity = (Entity) dataNode;
					EntityId nodeId = entity.getEntityId();
					if (id.equals(nodeId))
					{
						return entity;
					}
				}
			}
		}

		return null;
	}

	/**
	 * @see com.intuit.payroll.metadata.XMLReadable#addXMLTextFragment(java.lang.String)
	 */
	public void addXMLTextFragment(String fragment)
	{
		// by default, Entities do not contain text fragments
	}
	
	/**
	 * @see com.intuit.payroll.metadata.XMLReadable#onXMLElementBegin(com.intuit.payroll.metadata.XMLReadable, com.intuit.payroll.metadata.XMLReader)
	 */
	public void onXMLElementBegin(XMLReadable parent, XMLReader reader)
	{
		// by default, Entities do not need to do anything at the beginning
		// of parsing an XML element
	}
	
	/**
	 * @see com.intuit.payroll.metadata.XMLReadable#onXMLElementEnd(com.intuit.payroll.metadata.XMLReadable, com.intuit.payroll.metadata.XMLReader)
	 * <p>
	 * registers this entity with the reader under its ID, if it has one
	 */
	public void onXMLElementEnd(XMLReadable parent, XMLReader reader)
	{
		EntityId id = getEntityId();
		// Entities without an ID are never registered with the reader.
		if (id != null)
			reader.putXMLReadable(id, this);
	}
	
	/**
	 * @see com.intuit.payroll.metadata.XMLReadable#onXMLParseEnd(com.intuit.payroll.metadata.XMLReader)
	 * run validation
	 */
	public void onXMLParseEnd(XMLReader reader)
	{
		validate();
	}

	/**
	 * @see com.intuit.payroll.metadata.XMLReadable#setXMLValue(java.lang.String, java.lang.Object)
	 */
	public void setXMLValue(String xmlTagName, Object value) throws Exception
	{
		Attribute pkey = getPrimaryKeyAttribute();
		if (XML_ID.equals(xmlTagName))
		{
			// The collection is kept in a local so the node is re-added to the same collection
			// after its ID changes.
			DataNodeCollection parent = parentCollection;
			if (pkey == null && parentCollection != null)
			{
				// remove it from the parent now because the ID changes
				// and the hashCode() will change
				if (!parentCollection.removeDataNode(this))
					throw new RuntimeException("Can't remove DataNode from parent collection");
			}

			// Numeric values are truncated to int. Strings go through EntityId.valueOf, which
			// yields null for zero or negative text and so clears the ID. Values of any other type
			// leave the ID unchanged.
			if (value instanceof Number)
			{
				int id = ((Number)value).intValue();
				setEntityId(new EntityId(id));
			}
			else if (value instanceof String)
				setEntityId(EntityId.valueOf(value));

			if (pkey == null && parent != null)
			{
				// add it back to the parent now because the ID changed
				// and the hashCode() changed
				parent.addDataNode(this);
			}
		}
		else
		{
			// Tags with no matching attribute, or naming a read-only attribute, are ignored.
			Attribute attribute = getAttributeByXMLTag(xmlTagName);
			if (attribute != null && attribute.isWritable())
				attribute.loadValue(value);
		}
	}

	/**
	 * returns an Iterator of Entity objects
	 */
	public Iterator getSubEntityIterator()
	{
		return new DataNodeFieldIterator(this, DataNodeFieldIterator.FILTER_ENTITIES);
	}
	
	/**
	 * returns the Attribute whose XML tag is xmlTag, or null if there is none
	 */
	public Attribute getAttributeByXMLTag(String xmlTag)
	{
		if (xmlTag != null)
		{
			for (Iterator iter = getAttributeIterator(); iter.hasNext(); )
			{
				Attribute atr = (Attribute)iter.next();
				if (xmlTag.equals(atr.getTagXML()))
					return atr;
			}
		}
		return null;
	}

	/**
	 * @see com.intuit.payroll.metadata.XMLPrintable#onPrintXMLRoot(com.intuit.payroll.metadata.XMLWriter)
	 */
	public void onPrintXMLRoot(XMLWriter writer)
	{
		// A fresh set per root print means each entity is prepared at most once per print.
		prepareForPrintXML(writer, new MetaSet(MetaSet.HASH_COMPARATOR));
	}
	
	/**
	 * returns true if this Entity has an id, at least one attribute
	 * with XML, or XML children
	 */
	public boolean hasXMLPrintableContent()
	{
		boolean print2ndaryValues = false;
		// An entity with an ID is always printable; without one it needs an attribute with XML or
		// a sub-entity.
		if (getEntityId(false) == null)
		{
			for (Iterator iterator = getAttributeIterator(); iterator.hasNext(); )
			{
				Attribute attribute = (Attribute)iterator.next();
				if (attribute.getXML() != null)
				{
					print2ndaryValues = true;
					break;
				}
			}

			if (!print2ndaryValues)
			{
				print2ndaryValues = hasXMLChildren();
			}
		}
		else
			print2ndaryValues = true;
		return print2ndaryValues;
	}
	
	public String getXMLElementName()
	{
		return xmlElementName;
	}
	
	/**
	 * returns true if this Entity has children beneath it
	 */
	public boolean hasXMLChildren()
	{
		return getSubEntityIterator().hasNext();
	}

	/**
	 * prints the element head with the entity id and the XML of the attributes
	 * <p>
	 * returns true if children follow
	 */
	public boolean printXMLElementHead(XMLWriter writer, String xmlTagName)
	{
		boolean print2ndaryValues = false;
		writer.markObject(this);
		Iterator iterator = getAttributeIterator();
		List attributes = new LinkedList();
	
		EntityId id = getEntityId();
		// The ID is written first, ahead of the other attributes, and only when an ID already
		// exists; none is allocated here.
		if (id != null)
			attributes.add(XML_ID + "=\"" + FMT_XMLENTITYID.format(id.intValue()) + '"');
		
		while (iterator.hasNext())
		{
			String attrXML = ((Attribute)iterator.next()).getXML();
			if (attrXML != null)
				attributes.add(attrXML);
		}
		
		// The return value tells the caller whether printXMLChildren() and a separate closing tag
		// follow.
		print2ndaryValues = hasXMLChildren();
		
		writer.printElementHead(xmlTagName,attributes,print2ndaryValues);
		
		return print2ndaryValues;
	}
	
	/**
	 * print the XML for any sub Entities or Linkers that must be 2ndary
	 * this method is only called if the print2ndaryValues flag from 
	 * printXMLElementHead() is true
	 * <p>
	 * You must override this method if hasXMLChildren() can return true
	 */
	public void printXMLChildren(XMLWriter writer)
	{
		throw new RuntimeException("You must override printXMLChildren() in " + getClass());
	}

	/**
	 * prints the closing tag of this element
	 */
	public void printXMLElementTail(XMLWriter writer, String xmlTagName)
	{
		writer.printElementTail(xmlTagName);
	}	
	
	/**
	 * create and add a child element and return it from a specified element.
	 * Not all elements necessarily accept all children
	 * @param tag XML tag name of child
	 * @param parent the parent element
	 */
	public XMLReadable addXMLChild(String tag, XMLReadable parent){
		return null;
	}
	
	/**
	 * set the ID unique among all entities of this type
	 * @param entityId the ID
	 */
	public void setEntityId(EntityId entityId)
	{
		this.entityId = entityId;
		// The shared counter is kept above every ID set explicitly, so later fallback allocations
		// don't reuse it. Setting 1500 moves the counter to 1501; a lower ID leaves the counter
		// unchanged.
		if (this.entityId != null && this.entityId.intValue() >= freeEntityId)
		{
			freeEntityId = this.entityId.intValue() + 1;
		}
	}
	
	public Object getSelectableLabel()
	{
		// the primary key attribute's text, or null if there is none
		Attribute primaryKeyAttribute = getPrimaryKeyAttribute();
		if(primaryKeyAttribute == null)
			return null;
		return primaryKeyAttribute.toString();
	}

	/**
	 * prepare for me for printXML()
	 */
	protected void prepareForPrintXML(XMLWriter printer, Set masterObjectTable)
	{
		// Unloaded entities are skipped along with everything they reference. The set stops cycles
		// and repeated visits.
		if (!this.isLoaded())
			return;
		
		// see if it has been processed already
		if (masterObjectTable.contains(this))
			return;
		
		// prepare this object for XML printing
		masterObjectTable.add(this);
		
		// prepare that objects that this object references for XML printing
		Iterator iterator = new DataNodeFieldIterator(this, DataNodeFieldIterator.FILTER_ALL_DATANODES);
		while (iterator.hasNext())
		{
			DataNode dataNode = (DataNode)iterator.next();
			if (!dataNode.isLoaded())
				continue;
				
			if (dataNode instanceof Attribute)
			{
				Object value = ((Attribute)dataNode).getRawValue();
				if (value instanceof Entity)
				{
					Entity entity = (Entity)value;
					// Every referenced entity is given an ID before printing starts.
					entity.getEntityId(true);
					entity.prepareForPrintXML(printer, masterObjectTable);
				}
			}
			else if (dataNode instanceof DataNodeCollection)
			{
				Iterator subEntityIterator = ((DataNodeCollection)dataNode).getSubEntityIterator();
				if (subEntityIterator != null)
				{
					for (; subEntityIterator.hasNext(); )
					{
						Entity entity = (Entity)subEntityIterator.next();
						entity.prepareForPrintXML(printer, masterObjectTable);
					}
				}
			}
			else if (dataNode instanceof Entity)
			{
				((Entity)dataNode).prepareForPrintXML(printer, masterObjectTable);
			}
		}
	}

	protected boolean isDuplicateListItem(DataNodeCollection collection)
	{
		// An entity that is not a UniqueListItem is never a duplicate.
		return this instanceof UniqueListItem 
			? collection.isDuplicateListItem((UniqueListItem)this)
			: false;
	}

	/**
	 * if any Entity objects need to perform actions after their name attribute
	 * was changed, the best place to do that is here
	 * 
	 * This method is needed to make an entity unique when its name changed
	 * to a name that already exists in the collection 
	 */
	public void onAfterSetRawValue(NotifyingAttribute attr)
	{
		if (this instanceof UniqueListItem
			&& ((UniqueListItem)this).isUniqueNameComponent(attr))
		{
			String newName = ((UniqueListItem)this).makeNameUnique();
			// A null name means no rename happened, so no message is raised.
			if (newName != null)
				attr.createValidationException("This " + attr.getDescription() + 
								  " was changed to '" + newName + "' to make it unique.");
		}
	}

	protected String makeNameUnique(DataNodeCollection collection)
	{
		if (this instanceof UniqueListItem)
		{
			String uniqueName = null;
			// resolveName is repeated until the collection has no duplicate, and a null name is
			// treated as "". The last generated name is returned, or null if the name was already
			// unique.
			while (isDuplicateListItem(collection))
			{
				Object name = ((UniqueListItem)this).getNameResolvingAttribute().getValue();
				if (name == null)
					name = "";
				// we need a unique name
				uniqueName = NameResolver.resolveName(name.toString(), 
												((UniqueListItem)this).getNameResolvingAttribute().getMaxLen());
				((UniqueListItem)this).getNameResolvingAttribute().setString(uniqueName);
			}
			return uniqueName;
		}
		return null;
	}
	
	public String toXMLString()
	{
		return XMLWriter.getXML(this);
	}
	
	/**
	 * The checked exception is turned into an error, so callers need no try block.
	 */
	static Class loadClass(String className){
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException cnf){
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}
	
}
