package com.intuit.payroll.metainterview;

import java.util.List;

/**
 * Navigator - This 'smart' iterator controls the order in which list elements are presented.
 */  
public interface Navigator  {

    /** 
     * Direction of navigation.
     */  
    static class Direction {
        /**
         * Used only for debugging through toString(). The constructor is private, so the three
         * constants below are the only instances and can be compared by identity.
         */
        private String debugString;
        private Direction(String ds) {debugString = ds;}

        public String toString() { return debugString; }
    }

        /**
         * Fields declared in an interface are implicitly public, static and final, so these cannot
         * be reassigned.
         */
        public static Direction BACK = new Direction("Back");
        public static Direction FORWARD = new Direction("Forward");
        public static Direction STOPPED = new Direction("Stopped");

    /** 
     * prependObject - Adds the given Object as the next Object to the list, moving all other 
     * Elements back one place
     * @param obj  The object to add
     */  
    public abstract void prependObject(Object obj);

    /** 
     * prependList - Add all elements in the given List to the list
     */
    public abstract void prependList(List l);

    /** 
     * replaceNextObject - If the list has more elements, then replace the next element with the 
     * given Object. Otherwise, simply add the Object as the next element.
     */
    public abstract void replaceNextObject(Object obj);

    /** 
     * replaceList - Replaces the remaining elements in the list with the contents of the given List 
     */
    public abstract void replaceList(List l);

    /** 
     * clearList - Remove all remaining Elements in the list
     */
    public abstract void clearList();

    /** 
     * navigateToNextObject - Moves the internal Iterator to the next Object and returns it.
     */  
    public abstract Object navigateToNextObject();

    /** 
     * getCurrentObject - Returns the object that was recently reached, if there is no current one 
     * (i.e., no next() method has been called), it returns null.
     */  
    public abstract Object getCurrentObject();

    /** 
     * peekAtNextObject - Returns the value of the next Object in the list 
     * without moving the Iterator forward. Returns null if there are no more Objects in the List.
     */  
    public abstract Object peekAtNextObject();

    /** 
     * getDirection - Returns Direction.BACK if in the 'back' part of the navigation, or 
     * Direction.FORWARD if going forward.
     */  
    public abstract Direction getDirection();

    /** 
     * setDirection - Sets the Direction in which to navigate.
     */
    public abstract void setDirection(Direction dir);

    /** 
     * resumeDirection - Resume Navigation in the previous Direction.
     */  
    public abstract void resumeDirection();

    /** 
     * isAtBeginning - Returns true if the iterator is at the beginning of the list.
     * <BR><B>Returns:</B>
     *      boolean is at beginning of list.
     */
    public abstract boolean isAtBeginning();

    /** 
     * isAtEnd - Returns true if the iterator is at the end of the list.
     */  
    public abstract boolean isAtEnd();

    /** 
     * isAtTerminus - Returns true if the iterator is at either end of the list.
     */  
    public abstract boolean isAtTerminus();

    /** 
     * seek - Skip the iterator forward <forward> (or backwards <back>) to find the Object who's 
     * getAsTechFieldName returns a name that matches the given name.
     * <BR><B>Returns:</B>
     *               Object    The object with matching name was found
     */  
    public abstract Object seek(Navigator.Direction dir, Object obj) throws IllegalArgumentException;
}
