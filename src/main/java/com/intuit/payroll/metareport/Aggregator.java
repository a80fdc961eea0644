/*
 * Defines the contract for objects that accumulate members: gather adds one, cull removes one, and
 * both route through applyGatherOp with one of two shared GatherOp constants. The implementations
 * shown tell the ops apart by reference, and clearAggregator resets their state.
 */
package com.intuit.payroll.metareport;

public interface Aggregator {
    
    GatherOp OP_GATHER = new GatherOp("gather");
    
    GatherOp OP_CULL = new GatherOp("cull");

    int getGatherCount();
    
    void gather(Object newMember) throws NonConformingAggregate;
    
    void cull(Object oldMember) throws NonConformingAggregate;
    
    void applyGatherOp(GatherOp op, Object o) throws NonConformingAggregate;
    
    void clearAggregator();
	
	
	public class GatherOp {
		private String name;

		private GatherOp(String name) { this.name = name; }
		
		public String toString() { return name; }
	}
	
	public class NonConformingAggregate extends RuntimeException {
	    public NonConformingAggregate() { super(); }
		public NonConformingAggregate(String m) { super(m); }
	}

	
}
