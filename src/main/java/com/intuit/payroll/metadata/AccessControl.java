/*
 * Gives each object an integer level per action (read or write) and allows a request when the
 * requester's level for that action is at least the object's level. Levels sit in a hashtable
 * keyed by Action, and both constructors fill in read and write, so the getAccess lookups for
 * those two actions always find an entry. The static isAllowed simply delegates to the policy's
 * own isAllowed.
 */
package com.intuit.payroll.metadata;

public class AccessControl {
    public static final Action ACTION_READ = new Action("Read");
    public static final Action ACTION_WRITE = new Action("Write");
    public static final int ACCESSLEVEL_UNRESTRICTED = 0;

    public static final int ACCESSLEVEL_LOW = 100;
    public static final int ACCESSLEVEL_MEDIUM = 200;
    public static final int ACCESSLEVEL_HIGH = 300;
    public static final int ACCESSLEVEL_MAXRESTRICTED = Integer.MAX_VALUE;

    /**
     * At Integer.MAX_VALUE this requester meets any level set here, while AC_UNRESTRICTED at 0 is
     * met by any requester with a level of zero or more.
     */
    public static final AccessControl AC_SUPERUSER = new AccessControl(ACCESSLEVEL_MAXRESTRICTED);
    public static final AccessControl AC_UNRESTRICTED = new AccessControl(ACCESSLEVEL_UNRESTRICTED);

    public static final class Action {
        public String toString() {
            return name;
        }

        public int hashCode() {
            return hashcode;
        }

        private Action(String name) {
            this.name = name;
            // Read and Write get 0 and 1 from the shared counter in static-initialisation order;
            // equals is not overridden, so hashtable lookups match by identity.
            this.hashcode = actionCount++;
        }

        private String name;
        private int hashcode;
        private static int actionCount = 0;
    }

    public AccessControl(int accessLevel) {
        setAccess(accessLevel);
    }

    public AccessControl(int readLevel, int writeLevel) {
        setAccess(ACTION_READ, readLevel);
        setAccess(ACTION_WRITE, writeLevel);
    }

    public void setAccess(int accessLevel) {
        this.accessLevels.put(ACTION_READ, new Integer(accessLevel));
        this.accessLevels.put(ACTION_WRITE, new Integer(accessLevel));
    }

    public void setAccess(Action action, int level) {
        this.accessLevels.put(action, new Integer(level));
    }

    public int getAccess(Action action) {
        // An action never set has no entry, so the null cast result makes intValue throw
        // NullPointerException.
        return ((Integer) this.accessLevels.get(action)).intValue();
    }

    /**
     * Determines if a particular action on this object is allowed by this access control, given the requester's access
     * control.
     */
    public boolean isAllowed(Action action, AccessControl requester) {
        // Example: policy read level 200 and requester read level 100 gives 100 >= 200, which is
        // false, so the read is denied.
        return requester.getAccess(action) >= this.getAccess(action);
    }

    /**
     * Determines if a particular action of a given access policy is allowed, according to a requester's access control.
     */
    public static boolean isAllowed(Action action, AccessControl policy, AccessControl requester) {
        return policy.isAllowed(action, requester);
    }

    private java.util.Hashtable accessLevels = new java.util.Hashtable();
}
