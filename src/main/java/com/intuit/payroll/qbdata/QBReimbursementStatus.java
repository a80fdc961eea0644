package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.EnumValue;

/**
 * <p>Title: QBReimbursementStatus</p>
 * <p>Description: The null version of QBReimbursementStatus
 * is reimbursement not necessary!</p>
 *
 */
public final class QBReimbursementStatus extends EnumValue {

	public static final QBReimbursementStatus REIMB_NOTHING,
											  REIMB_HASBEEN,
											  REIMB_THISWAS,
											  REIMB_NONEED;

	/**
	 * Array order matches the values 0 to 3. getValidValues returns this same array.
	 */
	private static final QBReimbursementStatus[] reimbursementStates;

	static {
		//                                       0            "nothing to reimburse"
		//                                                    "has been"
		//                                                    "this was"
		//                                                    "don't reimburse"
		REIMB_NOTHING   = new QBReimbursementStatus(0, "Reimbursement candidate", "Reimbursement candidate");
		REIMB_HASBEEN   = new QBReimbursementStatus(1, "Has been reimbursed", "Has been reimbursed");
		REIMB_THISWAS   = new QBReimbursementStatus(2, "Bills a reimbursed expense", "Bills a reimbursed expense");
		REIMB_NONEED    = new QBReimbursementStatus(3, "Reimbursement not necessary", "Reimbursement not necessary");

		reimbursementStates = new QBReimbursementStatus[] {
			REIMB_NOTHING,	// order is important,
			REIMB_HASBEEN,	// NONEED is the last
			REIMB_THISWAS,	// of the four and
			REIMB_NONEED	// is the default value
		};
	}

    /**
     * The default is REIMB_NONEED (value 3), not the zero value REIMB_NOTHING. QBTarget starts
     * reimbursementStatus at REIMB_NONEED.
     */
    public boolean isDefaultValue() { return this == REIMB_NONEED;	}

	/**
	 * The constructor is private, so only these four instances exist and identity comparison is
	 * valid.
	 */
	private QBReimbursementStatus(int value,
								  String name, String description) {
	  super(value, name, description);
	}

	public EnumValue[] getValidValues() {
		return reimbursementStates;
	}

}
