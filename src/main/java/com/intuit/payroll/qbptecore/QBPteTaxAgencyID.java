/*
 * Defines a closed set of tax agency identifiers as static singletons, each built from an integer
 * code and a display name, so code elsewhere can compare them by identity. getValidValues exposes
 * every declared ID through one static array. compareTo sorts IDs by the agencies they resolve to
 * in a static QBPteTaxPageLibrary: first by tax page, then by the agency's default name with empty
 * names last, then by the base EnumValue ordering. The static lib field is shared by all instances
 * and must be assigned before any sort, or compareTo throws.
 */
package com.intuit.payroll.qbptecore;

import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.pteclient.PteTaxAgency;
import com.intuit.payroll.ptecore.PteTaxPageLibrary;

/**
 * QBPteTaxAgencyID is used to hold IDs that uniquely identify Tax Agencies.
 * The tax agency behind an ID is looked up through the QBPteTaxPageLibrary.
 * Use NONE for an invalid ID.
 */
public final class QBPteTaxAgencyID
                extends EnumValue
                implements PteTaxAgency.ID {

  /** Empty ID. */
  public static final QBPteTaxAgencyID NONE /* default */= new QBPteTaxAgencyID(0, "NONE");

  /**
   * Codes run consecutively in declaration order, from NONE at 0 through FUTURE_AGENCY34 at 131,
   * and no code is used twice. A state usually gets one ID with a _SIT suffix and one with a _SUI
   * suffix, but some states have only one ID, such as AK_SUI at code 4.
   */
  public static final QBPteTaxAgencyID FEIN             = new QBPteTaxAgencyID(1,"FEIN");

  // State and local tax agencies
  public static final QBPteTaxAgencyID AL_SIT           = new QBPteTaxAgencyID(2,"AL_SIT");
  /**
   * Each suffix is a separate ID with its own code. AL_SIT is 2 and AL_SUI is 3, so the two
   * compare as different values even if the library maps them onto the same page.
   */
  public static final QBPteTaxAgencyID AL_SUI           = new QBPteTaxAgencyID(3,"AL_SUI");

  public static final QBPteTaxAgencyID AK_SUI           = new QBPteTaxAgencyID(4,"AK_SUI");

  public static final QBPteTaxAgencyID AZ_SIT           = new QBPteTaxAgencyID(5,"AZ_SIT");
  public static final QBPteTaxAgencyID AZ_SUI           = new QBPteTaxAgencyID(6,"AZ_SUI");

  public static final QBPteTaxAgencyID AR_SIT           = new QBPteTaxAgencyID(7,"AR_SIT");
  public static final QBPteTaxAgencyID AR_SUI           = new QBPteTaxAgencyID(8,"AR_SUI");

  /**
   * CA has a single ID with no suffix at code 9. NJ at 59 and OR at 72 follow the same pattern, so
   * none of the three has a _SIT/_SUI pair.
   */
  public static final QBPteTaxAgencyID CA               = new QBPteTaxAgencyID(9,"CA");

  public static final QBPteTaxAgencyID CO_SIT           = new QBPteTaxAgencyID(10,"CO_SIT");
  public static final QBPteTaxAgencyID CO_SUI           = new QBPteTaxAgencyID(11,"CO_SUI");

  public static final QBPteTaxAgencyID CT_SIT           = new QBPteTaxAgencyID(12,"CT_SIT");
  public static final QBPteTaxAgencyID CT_SUI           = new QBPteTaxAgencyID(13,"CT_SUI");

  public static final QBPteTaxAgencyID DE_SIT           = new QBPteTaxAgencyID(14,"DE_SIT");
  public static final QBPteTaxAgencyID DE_SUI           = new QBPteTaxAgencyID(15,"DE_SUI");

  public static final QBPteTaxAgencyID DC_SIT           = new QBPteTaxAgencyID(16,"DC_SIT");
  public static final QBPteTaxAgencyID DC_SUI           = new QBPteTaxAgencyID(17,"DC_SUI");

  public static final QBPteTaxAgencyID FL_SUI           = new QBPteTaxAgencyID(18,"FL_SUI");

  public static final QBPteTaxAgencyID GA_SIT           = new QBPteTaxAgencyID(19,"GA_SIT");
  public static final QBPteTaxAgencyID GA_SUI           = new QBPteTaxAgencyID(20,"GA_SUI");

  public static final QBPteTaxAgencyID HI_SIT           = new QBPteTaxAgencyID(21,"HI_SIT");
  public static final QBPteTaxAgencyID HI_SUI           = new QBPteTaxAgencyID(22,"HI_SUI");
  /**
   * HI has a third ID besides its _SIT and _SUI pair, giving codes 21 to 23. ID has the same three
   * at 24 to 26, and NY at 62 to 64.
   */
  public static final QBPteTaxAgencyID HI_SDI           = new QBPteTaxAgencyID(23,"HI_SDI");

  public static final QBPteTaxAgencyID ID_SIT           = new QBPteTaxAgencyID(24,"ID_SIT");
  public static final QBPteTaxAgencyID ID_SUI           = new QBPteTaxAgencyID(25,"ID_SUI");
  public static final QBPteTaxAgencyID ID_SDI           = new QBPteTaxAgencyID(26,"ID_SDI");

  public static final QBPteTaxAgencyID IL_SIT           = new QBPteTaxAgencyID(27,"IL_SIT");
  public static final QBPteTaxAgencyID IL_SUI           = new QBPteTaxAgencyID(28,"IL_SUI");

  public static final QBPteTaxAgencyID IN_SIT           = new QBPteTaxAgencyID(29,"IN_SIT");
  public static final QBPteTaxAgencyID IN_SUI           = new QBPteTaxAgencyID(30,"IN_SUI");

  public static final QBPteTaxAgencyID IA_SIT           = new QBPteTaxAgencyID(31,"IA_SIT");
  public static final QBPteTaxAgencyID IA_SUI           = new QBPteTaxAgencyID(32,"IA_SUI");

  public static final QBPteTaxAgencyID KS_SIT           = new QBPteTaxAgencyID(33,"KS_SIT");
  public static final QBPteTaxAgencyID KS_SUI           = new QBPteTaxAgencyID(34,"KS_SUI");

  public static final QBPteTaxAgencyID KY_SIT           = new QBPteTaxAgencyID(35,"KY_SIT");
  public static final QBPteTaxAgencyID KY_SUI           = new QBPteTaxAgencyID(36,"KY_SUI");

  public static final QBPteTaxAgencyID LA_SIT           = new QBPteTaxAgencyID(37,"LA_SIT");
  public static final QBPteTaxAgencyID LA_SUI           = new QBPteTaxAgencyID(38,"LA_SUI");

  public static final QBPteTaxAgencyID ME_SIT           = new QBPteTaxAgencyID(39,"ME_SIT");
  public static final QBPteTaxAgencyID ME_SUI           = new QBPteTaxAgencyID(40,"ME_SUI");

  public static final QBPteTaxAgencyID MD_SIT           = new QBPteTaxAgencyID(41,"MD_SIT");
  public static final QBPteTaxAgencyID MD_SUI           = new QBPteTaxAgencyID(42,"MD_SUI");

  public static final QBPteTaxAgencyID MA_SIT           = new QBPteTaxAgencyID(43,"MA_SIT");
  public static final QBPteTaxAgencyID MA_SUI           = new QBPteTaxAgencyID(44,"MA_SUI");

  public static final QBPteTaxAgencyID MI_SIT           = new QBPteTaxAgencyID(45,"MI_SIT");
  public static final QBPteTaxAgencyID MI_SUI           = new QBPteTaxAgencyID(46,"MI_SUI");

  public static final QBPteTaxAgencyID MN_SIT           = new QBPteTaxAgencyID(47,"MN_SIT");
  public static final QBPteTaxAgencyID MN_SUI           = new QBPteTaxAgencyID(48,"MN_SUI");

  public static final QBPteTaxAgencyID MS_SIT           = new QBPteTaxAgencyID(49,"MS_SIT");
  public static final QBPteTaxAgencyID MS_SUI           = new QBPteTaxAgencyID(50,"MS_SUI");

  public static final QBPteTaxAgencyID MO_SIT           = new QBPteTaxAgencyID(51,"MO_SIT");
  public static final QBPteTaxAgencyID MO_SUI           = new QBPteTaxAgencyID(52,"MO_SUI");

  public static final QBPteTaxAgencyID MT_SIT           = new QBPteTaxAgencyID(53,"MT_SIT");
  public static final QBPteTaxAgencyID MT_SUI           = new QBPteTaxAgencyID(54,"MT_SUI");

  public static final QBPteTaxAgencyID NE_SIT           = new QBPteTaxAgencyID(55,"NE_SIT");
  public static final QBPteTaxAgencyID NE_SUI           = new QBPteTaxAgencyID(56,"NE_SUI");

  public static final QBPteTaxAgencyID NV_SUI           = new QBPteTaxAgencyID(57,"NV_SUI");

  public static final QBPteTaxAgencyID NH_SUI           = new QBPteTaxAgencyID(58,"NH_SUI");

  public static final QBPteTaxAgencyID NJ               = new QBPteTaxAgencyID(59,"NJ");

  public static final QBPteTaxAgencyID NM_SIT           = new QBPteTaxAgencyID(60,"NM_SIT");
  public static final QBPteTaxAgencyID NM_SUI           = new QBPteTaxAgencyID(61,"NM_SUI");

  public static final QBPteTaxAgencyID NY_SIT           = new QBPteTaxAgencyID(62,"NY_SIT");
  public static final QBPteTaxAgencyID NY_SUI           = new QBPteTaxAgencyID(63,"NY_SUI");
  public static final QBPteTaxAgencyID NY_SDI           = new QBPteTaxAgencyID(64,"NY_SDI");

  public static final QBPteTaxAgencyID NC_SIT           = new QBPteTaxAgencyID(65,"NC_SIT");
  public static final QBPteTaxAgencyID NC_SUI           = new QBPteTaxAgencyID(66,"NC_SUI");

  public static final QBPteTaxAgencyID ND_SIT           = new QBPteTaxAgencyID(67,"ND_SIT");
  public static final QBPteTaxAgencyID ND_SUI           = new QBPteTaxAgencyID(68,"ND_SUI");

  public static final QBPteTaxAgencyID OH_SIT           = new QBPteTaxAgencyID(69,"OH_SIT");
  public static final QBPteTaxAgencyID OH_SUI           = new QBPteTaxAgencyID(70,"OH_SUI");

  /**
   * OK_SIT takes code 71, but OK_SUI is declared further down with code 98. The two are neighbours
   * in the values array, so position in that array does not track the numeric code.
   */
  public static final QBPteTaxAgencyID OK_SIT           = new QBPteTaxAgencyID(71,"OK_SIT");

  public static final QBPteTaxAgencyID OR               = new QBPteTaxAgencyID(72,"OR");

  public static final QBPteTaxAgencyID PA_SIT           = new QBPteTaxAgencyID(73,"PA_SIT");
  public static final QBPteTaxAgencyID PA_SUI           = new QBPteTaxAgencyID(74,"PA_SUI");

  public static final QBPteTaxAgencyID RI_SIT           = new QBPteTaxAgencyID(75,"RI_SIT");
  public static final QBPteTaxAgencyID RI_SUI           = new QBPteTaxAgencyID(76,"RI_SUI");

  public static final QBPteTaxAgencyID SC_SIT           = new QBPteTaxAgencyID(77,"SC_SIT");
  public static final QBPteTaxAgencyID SC_SUI           = new QBPteTaxAgencyID(78,"SC_SUI");

  public static final QBPteTaxAgencyID SD_SUI           = new QBPteTaxAgencyID(79,"SD_SUI");

  public static final QBPteTaxAgencyID TN_SUI           = new QBPteTaxAgencyID(80,"TN_SUI");

  public static final QBPteTaxAgencyID TX_SUI           = new QBPteTaxAgencyID(81,"TX_SUI");

  public static final QBPteTaxAgencyID UT_SIT           = new QBPteTaxAgencyID(82,"UT_SIT");
  public static final QBPteTaxAgencyID UT_SUI           = new QBPteTaxAgencyID(83,"UT_SUI");

  public static final QBPteTaxAgencyID VT_SIT           = new QBPteTaxAgencyID(84,"VT_SIT");
  public static final QBPteTaxAgencyID VT_SUI           = new QBPteTaxAgencyID(85,"VT_SUI");

  public static final QBPteTaxAgencyID VA_SIT           = new QBPteTaxAgencyID(86,"VA_SIT");
  public static final QBPteTaxAgencyID VA_SUI           = new QBPteTaxAgencyID(87,"VA_SUI");

  public static final QBPteTaxAgencyID WA_SUI           = new QBPteTaxAgencyID(88,"WA_SUI");

  public static final QBPteTaxAgencyID WV_SIT           = new QBPteTaxAgencyID(89,"WV_SIT");
  public static final QBPteTaxAgencyID WV_SUI           = new QBPteTaxAgencyID(90,"WV_SUI");

  public static final QBPteTaxAgencyID WI_SIT           = new QBPteTaxAgencyID(91,"WI_SIT");
  public static final QBPteTaxAgencyID WI_SUI           = new QBPteTaxAgencyID(92,"WI_SUI");

  public static final QBPteTaxAgencyID WY_SUI           = new QBPteTaxAgencyID(93,"WY_SUI");

  /**
   * The four _LOCAL IDs take codes 94 to 97, numerically after WY_SUI at 93. The values array
   * instead puts each one beside its own state's IDs; for example, IN_LOCAL comes right after
   * IN_SUI.
   */
  public static final QBPteTaxAgencyID NY_LOCAL         = new QBPteTaxAgencyID(94,"NY_LOCAL");
  public static final QBPteTaxAgencyID MI_LOCAL         = new QBPteTaxAgencyID(95,"MI_LOCAL");
  public static final QBPteTaxAgencyID IN_LOCAL         = new QBPteTaxAgencyID(96,"IN_LOCAL");
  public static final QBPteTaxAgencyID OH_LOCAL         = new QBPteTaxAgencyID(97,"OH_LOCAL");

  public static final QBPteTaxAgencyID OK_SUI           = new QBPteTaxAgencyID(98,"OK_SUI");

  /**
   * PR_SIT and PR_SUI take codes 99 and 100, after the local IDs. In the values array they sit
   * between the PA and RI entries rather than at the end.
   */
  public static final QBPteTaxAgencyID PR_SIT           = new QBPteTaxAgencyID(99,"PR_SIT");
  public static final QBPteTaxAgencyID PR_SUI           = new QBPteTaxAgencyID(100,"PR_SUI");
  
  // Placeholders for future tax agencies
  public static final QBPteTaxAgencyID FUTURE_AGENCY4   = new QBPteTaxAgencyID(101,"FUTURE_AGENCY4");
  /**
   * The names in this block start at FUTURE_AGENCY4, while their codes simply continue from 101 up
   * to 131. That makes 31 entries, and all of them appear in the values array, so getValidValues
   * offers them alongside the real agencies.
   */
  public static final QBPteTaxAgencyID FUTURE_AGENCY5   = new QBPteTaxAgencyID(102,"FUTURE_AGENCY5");
  public static final QBPteTaxAgencyID FUTURE_AGENCY6   = new QBPteTaxAgencyID(103,"FUTURE_AGENCY6");
  public static final QBPteTaxAgencyID FUTURE_AGENCY7   = new QBPteTaxAgencyID(104,"FUTURE_AGENCY7");
  public static final QBPteTaxAgencyID FUTURE_AGENCY8   = new QBPteTaxAgencyID(105,"FUTURE_AGENCY8");
  public static final QBPteTaxAgencyID FUTURE_AGENCY9   = new QBPteTaxAgencyID(106,"FUTURE_AGENCY9");
  public static final QBPteTaxAgencyID FUTURE_AGENCY10  = new QBPteTaxAgencyID(107,"FUTURE_AGENCY10");
  public static final QBPteTaxAgencyID FUTURE_AGENCY11  = new QBPteTaxAgencyID(108,"FUTURE_AGENCY11");
  public static final QBPteTaxAgencyID FUTURE_AGENCY12  = new QBPteTaxAgencyID(109,"FUTURE_AGENCY12");
  public static final QBPteTaxAgencyID FUTURE_AGENCY13  = new QBPteTaxAgencyID(110,"FUTURE_AGENCY13");
  public static final QBPteTaxAgencyID FUTURE_AGENCY14  = new QBPteTaxAgencyID(111,"FUTURE_AGENCY14");
  public static final QBPteTaxAgencyID FUTURE_AGENCY15  = new QBPteTaxAgencyID(112,"FUTURE_AGENCY15");
  public static final QBPteTaxAgencyID FUTURE_AGENCY16  = new QBPteTaxAgencyID(113,"FUTURE_AGENCY16");
  public static final QBPteTaxAgencyID FUTURE_AGENCY17  = new QBPteTaxAgencyID(114,"FUTURE_AGENCY17");
  public static final QBPteTaxAgencyID FUTURE_AGENCY18  = new QBPteTaxAgencyID(115,"FUTURE_AGENCY18");
  public static final QBPteTaxAgencyID FUTURE_AGENCY19  = new QBPteTaxAgencyID(116,"FUTURE_AGENCY19");
  public static final QBPteTaxAgencyID FUTURE_AGENCY20  = new QBPteTaxAgencyID(117,"FUTURE_AGENCY20");
  public static final QBPteTaxAgencyID FUTURE_AGENCY21  = new QBPteTaxAgencyID(118,"FUTURE_AGENCY21");
  public static final QBPteTaxAgencyID FUTURE_AGENCY22  = new QBPteTaxAgencyID(119,"FUTURE_AGENCY22");
  public static final QBPteTaxAgencyID FUTURE_AGENCY23  = new QBPteTaxAgencyID(120,"FUTURE_AGENCY23");
  public static final QBPteTaxAgencyID FUTURE_AGENCY24  = new QBPteTaxAgencyID(121,"FUTURE_AGENCY24");
  public static final QBPteTaxAgencyID FUTURE_AGENCY25  = new QBPteTaxAgencyID(122,"FUTURE_AGENCY25");
  public static final QBPteTaxAgencyID FUTURE_AGENCY26  = new QBPteTaxAgencyID(123,"FUTURE_AGENCY26");
  public static final QBPteTaxAgencyID FUTURE_AGENCY27  = new QBPteTaxAgencyID(124,"FUTURE_AGENCY27");
  public static final QBPteTaxAgencyID FUTURE_AGENCY28  = new QBPteTaxAgencyID(125,"FUTURE_AGENCY28");
  public static final QBPteTaxAgencyID FUTURE_AGENCY29  = new QBPteTaxAgencyID(126,"FUTURE_AGENCY29");
  public static final QBPteTaxAgencyID FUTURE_AGENCY30  = new QBPteTaxAgencyID(127,"FUTURE_AGENCY30");
  public static final QBPteTaxAgencyID FUTURE_AGENCY31  = new QBPteTaxAgencyID(128,"FUTURE_AGENCY31");
  public static final QBPteTaxAgencyID FUTURE_AGENCY32  = new QBPteTaxAgencyID(129,"FUTURE_AGENCY32");
  public static final QBPteTaxAgencyID FUTURE_AGENCY33  = new QBPteTaxAgencyID(130,"FUTURE_AGENCY33");
  public static final QBPteTaxAgencyID FUTURE_AGENCY34  = new QBPteTaxAgencyID(131,"FUTURE_AGENCY34");

  /**
   * Creates a tax agency ID.
   * @param aInt the numeric value of the ID
   * @param aDisplayString the name of the ID
   */
  private QBPteTaxAgencyID(int aInt, String aDisplayString) {
    // The constructor is private and is only called from the static field initializers above, so
    // those fields are the only instances. This is why isNone can test with == against NONE. The
    // third argument passed to EnumValue is null for every ID.
    super(aInt, aDisplayString, null);
  }

  /**
   * This function returns the list of valid QBPteTaxAgencyID objects.
   * @return EnumValue[] the list of QBPteTaxAgencyID objects to choose from.
   */
  public EnumValue[] getValidValues() { return values;  }

  /**
   * getValidValues returns this same array on every call. The array lists each declared ID exactly
   * once, grouped by state, with NONE and FEIN first and the placeholders last. Static
   * initializers run in text order, so the array is built after every constant above it exists.
   * Moving this declaration above the constants would fill the array with nulls.
   */
  private final static QBPteTaxAgencyID[] values = {
   NONE,
   FEIN,
   AL_SIT, AL_SUI,
   AK_SUI,
   AZ_SIT, AZ_SUI,
   AR_SIT, AR_SUI,
   CA,
   CO_SIT, CO_SUI,
   CT_SIT, CT_SUI,
   DE_SIT, DE_SUI,
   DC_SIT, DC_SUI,
   FL_SUI,
   GA_SIT, GA_SUI,
   HI_SIT, HI_SUI, HI_SDI,
   ID_SIT, ID_SUI, ID_SDI,
   IL_SIT, IL_SUI,
   IN_SIT, IN_SUI, IN_LOCAL,
   IA_SIT, IA_SUI,
   KS_SIT, KS_SUI,
   KY_SIT, KY_SUI,
   LA_SIT, LA_SUI,
   ME_SIT, ME_SUI,
   MD_SIT, MD_SUI,
   MA_SIT, MA_SUI,
   MI_SIT, MI_SUI, MI_LOCAL,
   MN_SIT, MN_SUI,
   MS_SIT, MS_SUI,
   MO_SIT, MO_SUI,
   MT_SIT, MT_SUI,
   NE_SIT, NE_SUI,
   NV_SUI,
   NH_SUI,
   NJ,
   NM_SIT, NM_SUI,
   NY_SIT, NY_SUI, NY_SDI, NY_LOCAL,
   NC_SIT, NC_SUI,
   ND_SIT, ND_SUI,
   OH_SIT, OH_SUI, OH_LOCAL,
   OK_SIT, OK_SUI,
   OR,
   PA_SIT, PA_SUI,
   PR_SIT, PR_SUI,
   RI_SIT, RI_SUI,
   SC_SIT, SC_SUI,
   SD_SUI,
   TN_SUI,
   TX_SUI,
   UT_SIT, UT_SUI,
   VT_SIT, VT_SUI,
   VA_SIT, VA_SUI,
   WA_SUI,
   WV_SIT, WV_SUI,
   WI_SIT, WI_SUI,
   WY_SUI,
   FUTURE_AGENCY4,
   FUTURE_AGENCY5,
   FUTURE_AGENCY6,
   FUTURE_AGENCY7,
   FUTURE_AGENCY8,
   FUTURE_AGENCY9,
   FUTURE_AGENCY10,
   FUTURE_AGENCY11,
   FUTURE_AGENCY12,
   FUTURE_AGENCY13,
   FUTURE_AGENCY14,
   FUTURE_AGENCY15,
   FUTURE_AGENCY16,
   FUTURE_AGENCY17,
   FUTURE_AGENCY18,
   FUTURE_AGENCY19,
   FUTURE_AGENCY20,
   FUTURE_AGENCY21,
   FUTURE_AGENCY22,
   FUTURE_AGENCY23,
   FUTURE_AGENCY24,
   FUTURE_AGENCY25,
   FUTURE_AGENCY26,
   FUTURE_AGENCY27,
   FUTURE_AGENCY28,
   FUTURE_AGENCY29,
   FUTURE_AGENCY30,
   FUTURE_AGENCY31,
   FUTURE_AGENCY32,
   FUTURE_AGENCY33,
   FUTURE_AGENCY34
   };

  /**
   * Library used to look up the tax agencies when comparing IDs.
   * It must be set before compareTo() is called.
   */
  protected static QBPteTaxPageLibrary lib = null;

  public int compareTo(Object o) {
    // lib is a static field, so a single assignment serves every instance and every sort. Until
    // that assignment happens, every call throws a RuntimeException, even when comparing an ID
    // with itself.
    if(lib == null) throw new RuntimeException("Not ready to sort QBPteTaxAgencyID's because the "+
      "QBPteTaxPageLibrary is not yet loaded.");

    // The argument is cast to the PteTaxAgency.ID interface, not to this class, so any
    // implementation the library can resolve is accepted. An argument of an unrelated type fails
    // here with a ClassCastException.
    PteTaxAgency.ID thatId = (PteTaxAgency.ID)o;
    // Both IDs are resolved through the same static library. The ordering therefore depends
    // entirely on the tax page and default name the library holds for each ID, not on the numeric
    // codes declared above.
    PteTaxPageLibrary.TaxAgency thisTaxAgency = lib.getTaxAgency(this);
    PteTaxPageLibrary.TaxAgency thatTaxAgency = lib.getTaxAgency(thatId);

    // the page is the primary sort key
    int pageEval = thisTaxAgency.getTaxPageID().compareTo(thatTaxAgency.getTaxPageID());
    // Any nonzero page comparison decides the order, so names are only consulted within a single
    // page. For example, two agencies on different pages are ordered by page even if their names
    // would sort the other way.
    if(pageEval!=0)
      // these are different pages so just sort by that
      return pageEval;

    // for the same page, sort by the agency's default name.
    // Agencies with an empty name are always considered greater, so they end up at the end of the list.

    boolean thisNameIsEmpty = (thisTaxAgency.getDefaultName().length()==0);
    // Both emptiness flags are computed up front so the branches below can cover all four
    // combinations. When both names are empty, none of the branches returns, and control falls
    // through to the base comparison.
    boolean thatNameIsEmpty = (thatTaxAgency.getDefaultName().length()==0);

    // Traced example on the same page: this agency's name is "" and that agency's name is "Alpha".
    // The first branch returns 1, so the unnamed agency sorts after the named one. With the two
    // swapped, the second branch returns -1, which keeps the ordering symmetric.
    if( thisNameIsEmpty && !thatNameIsEmpty )
      // this without a name is greater than that which has a name
      return 1;
    else if( !thisNameIsEmpty && thatNameIsEmpty )
      // this with a name is less than a that which does not
      return -1;
    else if( !thisNameIsEmpty && !thatNameIsEmpty ) {
      // both this and that have names, so sort by them
      int nameEval = thisTaxAgency.getDefaultName().compareTo(thatTaxAgency.getDefaultName());
      // String.compareTo compares UTF-16 code units one by one and ignores case rules. So "Zeta"
      // sorts before "alpha", because 'Z' is 90 and 'a' is 97. Only an exact name match reaches
      // the base EnumValue ordering below.
      if(nameEval!=0)
        // these have names which sort to a different value
        return nameEval;
    }

    // both names are empty or equal, so fall back to the base EnumValue ordering
    return super.compareTo(thatId);
  }

  /** Determines whether this instance is the NONE (invalid) value
    */
    public boolean isNone() { return (this==NONE); }
}
