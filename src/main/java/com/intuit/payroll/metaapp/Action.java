package com.intuit.payroll.metaapp;

/**
 * An action selected by the user, identified by its actionId and carrying
 * optional parameters. For a menu, the IDs correspond to options in the menu.
 */
public interface Action {
  // Redisplays the screen without processing user input, e.g. at startup.
  static final String resetOnStartup = "reset";

  /**
   * Fixed id, accepted as is by Util.isLegalActionId.
   */
  static final String resumeControlFromStaticPage =
      "STATICRESUME";

  // Used after the user has returned from a modal window: the screen is
  // updated as usual, but the input fields on the screen are not parsed.
  static final String updateAfterModalWindowAndSkipInputParsing = "AFTERMODAL";

  // Causes a frame for a modal window to be displayed.
  static final String printModalWindowFrame = "MODALWINFRAME";

  // Action ids that are legal as they are.
  static final String[] hardcodedActionIds = {
    resetOnStartup, resumeControlFromStaticPage,
    updateAfterModalWindowAndSkipInputParsing, printModalWindowFrame};

  /**
   * Unique actionIds are generated based on their preFix, as if they
   * were instantiated objects, derived from class BaseActionId.
   * Something like this:
   * --
   *   BaseActionId myActionIds = new BaseActionId("BA_");
   *
   *   String actionId = myActionIds.getUniqueActionId();
   *
   *     . . . some time later . . . . 
   *
   *   if (myActionIds.isActionOfThisBaseAction(actionId)) {
   *   	. . . .
   *   }
   * --
   *
   * BaseActionId encapsulates the actionId mechanism.
   */
  static final BaseActionId OPTION_BASEACTIONID =
      new BaseActionId("ASO_");
  static final BaseActionId SUBMITBUTTON_BASEACTIONID =
      new BaseActionId("SUB_");
  static final BaseActionId INTERNALLINK_BASEACTIONID =
      new BaseActionId("INTL_");

  /**
   * Action ids of modal window openers. getUnique methods are process wide,
   * so the ids are unique across all applications.
   */
  static final BaseActionId MODALWINOPENER_BASEACTIONID =
      new BaseActionId("MWO_");

  /**
   * Action ids of default submit buttons.
   */

  static final BaseActionId
    DEFAULTSUBMITBUTTON_BASEACTIONID =
	new BaseActionId("defSbmBtn_");
  
  /**
   * Only ids with one of these prefixes pass Util.isLegalActionId, so a BaseActionId left out of
   * this array yields ids that AppRequest rejects.
   */
  static final BaseActionId [] baseActionIds = {
    OPTION_BASEACTIONID, SUBMITBUTTON_BASEACTIONID,
    INTERNALLINK_BASEACTIONID, DEFAULTSUBMITBUTTON_BASEACTIONID,
    MODALWINOPENER_BASEACTIONID
  };

  /**
   * A prefix from which unique actionIds are generated.
   */
  public static class BaseActionId {
    static final String encodedParamSeparator = "__";
    /**
     * The counter is static, so all prefixes share one sequence: after ASO_0, the next SUB_ id is
     * SUB_1.
     */
    private static long uniqueCount = 0;
    private final String baseActionId;
    private BaseActionId(String baseActionId) {
      this.baseActionId = baseActionId;
    }
    public final synchronized String getUniqueActionId() {
      return baseActionId + uniqueCount++;
    }
    /**
     * A null param leaves the id unchanged; otherwise "__" and the param are appended, e.g. ASO_3
     * and "x" give ASO_3__x. The script from CommonAppContext splits on this separator.
     */
    public static final String encodeParam(String actionId, String param) {
      return actionId + (param != null ? encodedParamSeparator + param : "");
    }
    public boolean isActionOfThisBaseAction(String actionId) {
      // Prefix match only; a null actionId throws NullPointerException.
      return actionId.startsWith(baseActionId);
    }
    public String toString() {
      return baseActionId;
    }
  }

  public String getActionId();
  public Object getActionParams();

  static class Util {
    // Legal ids are the hardcoded ones and those starting with a known
    // base action id.
    static final boolean isLegalActionId(String actionId) {
      for (int i = 0; i < hardcodedActionIds.length; i++) {
	if (hardcodedActionIds[i].equals(actionId)) {
	  return true;
	}
      }
      // Reached only when no fixed id matched exactly.
      for (int i = 0; i < baseActionIds.length; i++) {
	if (baseActionIds[i].isActionOfThisBaseAction(actionId)) {
	  return true;
	}
      }
      return false;
    }
  }
}
