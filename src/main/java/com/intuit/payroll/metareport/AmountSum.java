/*
 * Keeps a running total in an Amount's unscaled value and counts the members gathered. Every
 * gather and cull overload funnels into applyGatherOp(op, double), which adds or subtracts the
 * unscaled amount and moves the count by one. The Object overload first unwraps Amounts, Numbers
 * and Attributes, and converts Strings through getValidValue. selfTest checks the formatted total
 * after each gather.
 */
package com.intuit.payroll.metareport;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metautil.TestPrintWriter;

public class AmountSum extends Amount implements Aggregator {
	
    
	protected int gatherCount;
	
	public AmountSum(Amount[] rgSchemes) {
		super(rgSchemes);
	}
	
	/**
	 * The seed gives its format, scale and maximum, and is then gathered itself, so the count
	 * starts at 1 rather than 0.
	 */
	public AmountSum(Amount seedValue) {
		super(seedValue.getNumberFormat(), seedValue.getScale(), seedValue.getMaxValue());
		gather(seedValue);
	}
	
	
    public void gather(Object member) {
    	applyGatherOp(Aggregator.OP_GATHER, member);
    }
    
    public void cull(Object member) {
    	applyGatherOp(Aggregator.OP_CULL, member);
    }

    public void clearAggregator() {
		value = 0;
		gatherCount = 0;
    }
	
	// Aggregation Methods -------------
	
    public void gather(double dblAmount) {
        applyGatherOp(Aggregator.OP_GATHER, dblAmount);
    }
    
    public void cull(double dblAmount) {
        applyGatherOp(Aggregator.OP_CULL, dblAmount);
    }

    /**
     * Count is read-only; only gather & cull can change it.
     */
	public int getGatherCount() { return gatherCount; }
    
	public void applyGatherOp(GatherOp op, double dblAmount) {
        // Any op other than OP_CULL, including null, is treated as a gather.
        if (op == Aggregator.OP_CULL) {
            value -= getUnscaledValue(dblAmount);
            gatherCount--;
        } else {
            value += getUnscaledValue(dblAmount);
            gatherCount++;
        }
	}
        

	public void applyGatherOp(GatherOp op, Object oMember) {
	   
		// A null member matches no branch, so it changes neither the total nor the count.
		if(oMember instanceof Amount) 
		    applyGatherOp(op, ((Amount)oMember).doubleValue());
		else if(oMember instanceof Number) 
			applyGatherOp(op, ((Number)oMember).doubleValue());
		else if(oMember instanceof Attribute) 
			applyGatherOp(op, ((Attribute)oMember).getValue());
		else if(oMember != null) {
		    
            if (oMember instanceof String) {
            
                // The String is parsed into a valid value; if parsing yields null, the aggregate
                // is rejected rather than skipped.
                Object oValue = getValidValue(oMember, null);
                if(oValue != null) 
                    applyGatherOp(op, oValue);
                else 
                    throw new NonConformingAggregate("Can't aggregate invalid " + DataNode.getClassName(oMember)
							+ " " + oMember);
                return;
            }
            
            // Any other non-null type is rejected outright.
            throw new NonConformingAggregate("Can't aggregate " + DataNode.getClassName(oMember));		    
		}
		
	}
	
	
	// SelfTest ---------------------
	
	public static boolean selfTest(TestPrintWriter out) {
	    
	    // Only failures recorded during this test count toward the result, so earlier failures on
	    // the same writer are ignored.
	    long before = out.getFailureCount();
	    
		try {
			
			AmountSum sum = new AmountSum(Amount.AMT_USD);
			
			Amount aLarger = new Amount("10000.567");
			
			out.assertEx(sum.toString(), "$0.00");

			sum.gather("1");
			out.assertEx(sum.toString(), "$1.00");

			sum.gather("10");
			out.assertEx(sum.toString(), "$11.00");

			sum.gather(new Double(100));
			out.assertEx(sum.toString(), "$111.00");

			sum.gather(new Integer(1000));
			out.assertEx(sum.toString(), "$1,111.00");

			sum.gather(aLarger);
			// 1111.00 plus 10000.567 is 11111.567, which the two-decimal USD format shows as
			// $11,111.57.
			out.assertEx(sum.toString(), "$11,111.57");
		
		} catch(Exception e) {
			out.println("*************** Exception ****************");
			e.printStackTrace(out);
		}
		
		return (out.getFailureCount() - before) == 0;
	}
	
};
