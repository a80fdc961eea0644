package com.intuit.payroll.metadata;

import com.intuit.payroll.metaui.DisplayableList;
import com.intuit.payroll.metaui.InputFieldTable;
import com.intuit.payroll.metaui.InternalNonSubmitLink;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.UIElement;
import com.intuit.payroll.metaui.ViewProxy;
import com.intuit.payroll.metautil.IteratorCombiner;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * A DataNode whose Attributes and sub-groups are found through DataNodeFieldIterator. It also
 * serves as a DisplayableList row whose columns are its first Attributes.
 */
public class AttributeGroup extends DataNode implements DisplayableList.Item {

    /*
    ** Only set if this AttributeGroup is a member of a DataNodeCollection (ie owned by exactly one collection)
    */
    protected DataNodeCollection parentCollection = null;

    /*
    ** Set once commit() has run on this AttributeGroup.
    */
    protected boolean hasBeenCommitted;

    /*
    ** Parameter lists for callback methods, indexed by callback type
    */
    private static final Class[][] callbackArgs = {
        new Class[]{},
        new Class[]{Object.class},
        new Class[]{Object.class, Object.class},
    };

    protected AttributeGroup(DataModel dataModel) {
	this(dataModel, null);
    }

    /**
     * The label defaults to the class name. The four-argument constructor replaces it afterwards.
     */
    protected AttributeGroup(DataModel dataModel, AttributeGroup parentGroup) {
        super(dataModel, parentGroup);
        setLabel(getClassName());
    }

    /*
    ** Constructor which sets label and description
    */
    protected AttributeGroup(DataModel dataModel, AttributeGroup parentGroup, Object label, Object description) {
        this(dataModel, parentGroup);
        setLabel(label);
        setDescription(description);
    }

    /*
    ** Clear all Attributes
    */
    public void clear() {
        // Only Attributes are cleared; sub-AttributeGroups keep their values.
        Iterator i = getAttributeIterator();
        while (i.hasNext()) {
            Attribute attribute = (Attribute) i.next();
            attribute.clear();
        }
    }


    public int compareTo(Object o) {
        if (o instanceof AttributeGroup) {
            AttributeGroup a = (AttributeGroup) o;
            // Groups from different DataModels have no defined order, so this throws rather than
            // returning a value.
            if (this.getDataModel() != a.getDataModel()) {
                throw new RuntimeException("Can't compare entities from different data models");
            }
            /*
            ** If the PrimaryKeyAttribute is available for both objects
            ** then compare on the basis of those attributes.
            */
            Attribute thisPrimaryKeyAttribute = getPrimaryKeyAttribute();
            Attribute otherPrimaryKeyAttribute = a.getPrimaryKeyAttribute();
            // Primary keys are used only when both sides define one; if either lacks one,
            // identifiers are compared.
            if (thisPrimaryKeyAttribute != null && otherPrimaryKeyAttribute != null) {
                return thisPrimaryKeyAttribute.compareTo(otherPrimaryKeyAttribute);
            }
            else {
                /*
                ** Compare by identifier.
                */
                return getIdentifier().compareTo(a.getIdentifier());
            }
        }
        else if (o instanceof String) {
            /*
            ** invert the comparison, since the String is the receiver
            */
            String s = toString();
            // Negated so the sign is from this object's side. If toString() is "b" and o is "a",
            // String gives a negative value and this returns a positive one.
            return -((String)o).compareTo(s);
        }
        else {
            throw new RuntimeException("Can't compare AttributeGroup to a non-AttributeGroup");
        }
    }


    /*
    ** Returns an Iterator of things to be saved.
    */
    public Iterator thingsToBeSaved() {
        // commit(), revert() and needsToBeSaved() all walk this, so narrowing it in a subclass
        // narrows all three.
        return getDataNodeIterator();
    }

    /*
    ** Does this object, or any of its fields, need to be saved?
    */
    public boolean needsToBeSaved() {
        Iterator i = thingsToBeSaved();
        while (i.hasNext()) {
            DataNode dn = (DataNode)i.next();
            // Stops at the first child that needs saving.
            if (dn.needsToBeSaved()) {
                return true;
            }
        }
        return false;
    }


    /*
    ** Does this AttributeGroup contain a particular DataNode?
    */
    public boolean contains(DataNode dataNode) {
        Iterator i = getDataNodeIterator();
        while (i.hasNext()) {
            DataNode idn = (DataNode) i.next();
            // Identity, not equals(): an equal but distinct node is not contained.
            if (dataNode == idn) {
                return true;
            }
        }
        return false;
    }

    /*
    ** An Iterator which returns all DataNodes in this AttributeGroup:
    ** its Attributes followed by its sub-AttributeGroups.
    */
    public Iterator getDataNodeIterator() {
        // Attributes come before sub-groups. Lookups by id or string return the first match in
        // this order. The views use the first produced child view as the core element.
        return new IteratorCombiner(getAttributeIterator(), getSubAttributeGroupIterator());
    }

    /*
    ** An Iterator which returns all Attributes in this AttributeGroup.
    */
    public Iterator getAttributeIterator() {
        return new DataNodeFieldIterator(this, DataNodeFieldIterator.FILTER_ATTRIBUTES);
    }

    /*
    ** Support for INTERFACE DisplayableList.Item
    */

    /*
    ** The number of columns this item exports.
    ** Returns no more that 3 columns.
    */
    public int getListItemColumnCount() {
        Iterator attrs = getAttributeIterator();
        int i = 0;
        // Capped at 3. Five Attributes give 3, two give 2. The title and value lookups do not
        // apply this cap.
        while (attrs.hasNext() && i < 3) {
            attrs.next();
            i++;
        }
        return i;
    }

    /*
    ** Return the title for column [i] (starting with zero).
    ** Returns "(n/a)" if there is no such column or its label can't be accessed.
    */
    public Object getListItemColumnTitle(int col) {
        Iterator attrs = getAttributeIterator();
        int i = 0;
        while (attrs.hasNext()) {
            Attribute attr = (Attribute)attrs.next();
            if (i == col) {
                try {
                    return attr.getLabel();
                } catch (AccessControlViolationException ex) {
                    return "(n/a)";
                }
            }
            i++;
        }
        return "(n/a)";
    }

    /*
    ** Return a link showing the string value of the Attribute in the given column.
    ** @param col  Zero-based column index.
    */
    public Object getListItemColumnValue(int col) {
        Iterator attrs = getAttributeIterator();
        int i = 0;
        while (attrs.hasNext()) {
            Attribute attr = (Attribute)attrs.next();
            if (i == col) {
                String value = attr.toString();
                return new InternalNonSubmitLink(value);
            }
            i++;
        }
        // An out-of-range or negative column yields a plain String, not a link.
        return "(n/a)";
    }

    /*
    ** An Iterator which returns all sub-AttributeGroups in this AttributeGroup.
    */
    public Iterator getSubAttributeGroupIterator() {
        return new DataNodeFieldIterator(this, DataNodeFieldIterator.FILTER_ATTRIBUTEGROUPS);
    }

    /*
    ** Return the DataNode with the specified id, or
    ** null if it can't be found
    */
    public DataNode getDataNodeOfId(String id) {
        Iterator i = getDataNodeIterator();
        while (i.hasNext()) {
            DataNode dn = (DataNode)i.next();
            if (dn.getIdentifier().equals(id)) {
                return dn;
            }
        }
        return null;
    }

    /*
    ** Get a DataNodeById
    */
    public DataNode getDataNodeOfId(int id) {
        // 0 never matches any node; it returns null without scanning.
        if (id != 0) {
            Iterator i = getDataNodeIterator();
            while (i.hasNext()) {
                DataNode dn = (DataNode) i.next();
                int dnId = dn.getDataNodeId(false);
                if (dnId == id) {
                    return dn;
                }
            }
        }
        return null;
    }

    /*
    ** Return the DataNode whose "toString()" value matches the given string,
    ** or null if none does.
    */
    public DataNode getDataNodeByStringValue(String value) {
        Iterator i = getDataNodeIterator();
        while (i.hasNext()) {
            DataNode dataNode = (DataNode)i.next();
            if (dataNode.toString().equals(value)) {
                return dataNode;
            }
        }
        return null;
    }

    /**
     * Children commit before the flag is set, so if any child throws, hasBeenCommitted stays
     * unchanged.
     */
    public void commit() {
        Iterator i = thingsToBeSaved();
        while (i.hasNext()) {
            DataNode dn = (DataNode)i.next();
            dn.commit();
        }
        hasBeenCommitted = true;
    }

    /**
     * hasBeenCommitted is not reset here.
     */
    public void revert() {
        Iterator i = thingsToBeSaved();
        while (i.hasNext()) {
            DataNode dn = (DataNode)i.next();
            dn.revert();
        }
    }

    /*
    ** Returns TRUE if any element has changed.
    */
    public boolean hasChanged() {
        Iterator i = getDataNodeIterator();
        while (i.hasNext()) {
            DataNode dn = (DataNode)i.next();
            if (dn.hasChanged()) {
                return true;
            }
        }
        return false;        
    }
    /*
    ** Returns TRUE if a different set of elements are present than at commit.
    */
    public boolean haveElementsChanged() {
        Iterator i = getDataNodeIterator();
        while (i.hasNext()) {
            DataNode dn = (DataNode)i.next();
            if (dn.haveElementsChanged()) {
                return true;
            }

        }
        return false;
    }

    /*
    ** Return a Method representing the callback with the specified name or null if one can't be found.
    ** @param  callbackType  Index into callbackArgs selecting the expected parameter list.
    */
    public Method getCallback(String callbackName, int callbackType) {
        // Fixed string (no trailing colon): getDeclaredMethod also finds non-public methods, but
        // only those declared on that exact class, so superclasses are searched in turn. The
        // nearest declaration wins, so a subclass override is found before its ancestor's version.
        // Interfaces are not searched.
        Method callback = null;
        Class clas = this.getClass();
        // look at this class first, then walk its ancestors
        while (clas != null) {
            try {
                callback = clas.getDeclaredMethod(callbackName, callbackArgs[callbackType]);
                return callback;
            } catch (NoSuchMethodException ex) {
		// continue up the inheritance tree to look for the method
                clas = clas.getSuperclass();
            }
        }
        return null;
    }

    /*
    ** Returns the DataNode held in the public field of the
    ** given name, or null if there is none.
    */
    public DataNode getChildDataNodeByName(String name) {
        try {
            Class clas = this.getClass();
            // getField sees only public fields, inherited ones included.
            Field field = clas.getField(name);
            // A field holding something other than a DataNode throws ClassCastException, which is
            // caught and returned as null like a missing field.
            return (DataNode) field.get(this);
        } catch (Exception ex) {
            // object or class doesn't have the specified field
            return null;
        }
    }

    /*
    ** Sets the specified Attribute with the specified string
    ** Throws an exception if the specified Attribute
    ** doesn't exist.
    */
    public void setString(String attributeName, String attributeValue) {
        // Unlike getString, a missing or non-Attribute field is an error here, not a null.
        DataNode dataNode = getChildDataNodeByName(attributeName);
        if (dataNode != null && dataNode instanceof Attribute) {
            Attribute attr = (Attribute)dataNode;
            attr.setString(attributeValue);
        }
        else {
            throw new RuntimeException("Attempt to set value (" + attributeValue + ") for non-existent Attribute (" + attributeName + ")");
        }
    }

    /*
    ** Gets the specified Attribute as a String.
    ** Returns null if the specified Attribute
    ** doesn't exist.
    */
    public String getString(String attributeName) {
        DataNode dataNode = getChildDataNodeByName(attributeName);
        if (dataNode != null && dataNode instanceof Attribute) {
            Attribute attr = (Attribute)dataNode;
            return attr.getString();
        }
        return null;
    }

    /*
    ** Returns the String used for recognizing and sorting the item.
    */
    public String getPrimaryKeyString() {
        /*
        ** If it defines Primary Key, use that.
        ** Otherwise, use the identifier.
        */
        Attribute pka = getPrimaryKeyAttribute();
        // toString() returns this value, so changing it changes compareTo against Strings and
        // getDataNodeByStringValue.
        return pka == null ? getIdentifier() : pka.toString();
    }

    public String toString() {
        return getPrimaryKeyString();
    }

    public Object getValueOfAttribute(String attributeFieldName) throws Exception {
        DataNode dataNode = getChildDataNodeByName(attributeFieldName);
        if (dataNode != null && dataNode instanceof Attribute) {
            Attribute attr = (Attribute)dataNode;
            return attr.getValue();
        }
        return null;
    }

    public void validate() {
        /*
        ** Validate every DataNode in this AttributeGroup
        */
        Iterator i = getDataNodeIterator();
        while (i.hasNext()) {
            DataNode dataNode = (DataNode)i.next();
            dataNode.validate();
        }
    }

    /*
    ** How this AttributeGroup appears in fully-editable context in the UI.
    */
    public ViewProxy getEditableView() {
        PrintGroup pg = new PrintGroup();
        Iterator i = getDataNodeIterator();
        while (i.hasNext()) {
            DataNode dw = (DataNode)i.next();
            ViewProxy vp = dw.getEditableView();
            // Children with no view are skipped. If none has one, null is returned rather than an
            // empty group.
            if (vp != null) {
                pg.add(vp);
            }
        }

        if (pg.size() == 0) {
            return null;
        }

        ViewProxy viewProxy;
        Object first = pg.get(0);
        // The first child's view is passed as the core element only when it is a UIElement;
        // otherwise null is passed.
        if (first instanceof UIElement) {
            viewProxy = getDataNodeViewProxy((UIElement)first, pg);
        }
        else {
            viewProxy = getDataNodeViewProxy(null, pg);
        }
        return viewProxy;
    }

    /*
    ** How this DataNode appears in read-only context in the UI.
    */
    public ViewProxy getReadOnlyView() {
        PrintGroup pg = new PrintGroup();

        Iterator i = getDataNodeIterator();
        while (i.hasNext()) {
            DataNode dw = (DataNode)i.next();
            ViewProxy vp = dw.getReadOnlyView();
            if (vp != null) {
                pg.add(vp);
            }
        }

        if (pg.size() == 0) {
            return null;
        }

        ViewProxy viewProxy;
        Object first = pg.get(0);
        if (first instanceof UIElement) {
            viewProxy = getDataNodeViewProxy((UIElement)first, pg);
        }
        else {
            viewProxy = getDataNodeViewProxy(null, pg);
        }
        return viewProxy;
    }

    /*
    ** How this DataNode appears in write-only context in the UI.
    */
    public ViewProxy getWriteOnlyView() {
        PrintGroup pg = new PrintGroup();

        Iterator i = getDataNodeIterator();
        while (i.hasNext()) {
            DataNode dw = (DataNode)i.next();
            ViewProxy vp = dw.getWriteOnlyView();
            if (vp != null) {
                pg.add(vp);
            }
        }

        if (pg.size() == 0) {
            return null;
        }

        ViewProxy viewProxy;
        Object first = pg.get(0);
        if (first instanceof UIElement) {
            viewProxy = getDataNodeViewProxy((UIElement)first, pg);
        }
        else {
            viewProxy = getDataNodeViewProxy(null, pg);
        }
        return viewProxy;
    }

    /*
    ** How this DataNode appears in obscured context in the UI.
    */
    public ViewProxy getObscureView() {
        PrintGroup pg = new PrintGroup();

        Iterator i = getDataNodeIterator();
        while (i.hasNext()) {
            DataNode dw = (DataNode)i.next();
            ViewProxy vp = dw.getObscureView();
            if (vp != null) {
                pg.add(vp);
            }
        }

        if (pg.size() == 0) {
            return null;
        }

        ViewProxy viewProxy;
        Object first = pg.get(0);
        if (first instanceof UIElement) {
            viewProxy = getDataNodeViewProxy((UIElement)first, pg);
        }
        else {
            viewProxy = getDataNodeViewProxy(null, pg);
        }
        return viewProxy;
    }

    public DataNodeCollection getParentCollection() {
        return parentCollection;
    }

    protected void setParentCollection(DataNodeCollection dataNodeCollection) {
        parentCollection = dataNodeCollection;
    }

    /*
    ** Called when ADDED TO a DataNodeCollection.
    ** Sets the parentCollection if not already set.
    */
    protected void onAddToDataNodeCollection(DataNodeCollection parentCollection) {
        // The first collection to add this group keeps ownership; later adds leave
        // parentCollection unchanged.
        if (this.parentCollection == null) {
            this.parentCollection = parentCollection;
        }
    }

    /*
    ** Called when REMOVED FROM a DataNodeCollection.
    */
    protected void onRemoveFromDataNodeCollection(DataNodeCollection parentCollection) {
        // Removal from a collection other than the owner leaves parentCollection as it is.
        if (this.parentCollection == parentCollection) {
            this.parentCollection = null;
        }
    }

    /*
    ** Whether the given attribute may be written; none are by default.
    */
    public boolean isAttributeWritable(RestrictedAttribute writableAttribute) {
        // Default denies every write. Subclasses override to allow specific attributes.
        return false;
    }

    /*
    ** Called after a value has been set.
    */
    public void onAfterSetRawValue(NotifyingAttribute attribute) {
    }

    /*
    ** Override to make getPrimaryKeyString() use the given Attribute.
    */
    protected Attribute getPrimaryKeyAttribute() {
        return null;
    }

    public ViewProxy getQuickSetupView() {
        Attribute nameAttr;
        // A UniqueListItem's name Attribute takes precedence over the primary key.
        if (this instanceof UniqueListItem) {
            nameAttr = ((UniqueListItem)this).getUniqueListNameAttribute();
        }
        else {
            nameAttr = getPrimaryKeyAttribute();
        }
        if (nameAttr != null) {
            if (nameAttr instanceof ComputedAttribute) {
                // A ComputedAttribute's validator throws on editing, so a subclass must supply its
                // own quick-setup UI.
                throw new RuntimeException("must override with UI for all components of this computed attribute");
            }
            InputFieldTable ift = new InputFieldTable();
            ViewProxy value = nameAttr.getEditableView();
            ift.addInputField(nameAttr.getLabel(), value);
            return getDataNodeViewProxy(value.getCoreUIElement(), ift);
        }

        return super.getQuickSetupView();
    }

    /**
     * @return the subclass name of this object relative to AttributeGroup
     */
    public String getBaseAttributeGroupClassName() {
	return getSubclassName(AttributeGroup.class);
    }

    public static boolean selfTest(TestPrintWriter failures) {
        long f = failures.getFailureCount();
        return failures.getFailureCount() - f == 0;
    }

    public static class TestAttributeGroup extends AttributeGroup {
        public TestAttributeGroup(DataModel dataModel, String name) {
            // Field initializers run after super() returns, so name is still null inside the
            // AttributeGroup constructor and getPrimaryKeyAttribute() returns null there.
            super(dataModel);
            this.name.setValue(name);
        }

        public Attribute getPrimaryKeyAttribute() {
            return name;
        }

        public final Attribute name = new Attribute(this, TextValue.getDataValidator(), "TEST", "test", null);
    }
}
