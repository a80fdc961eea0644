package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.DataNode;

/**
 * Callback that receives a data node together with the result of verifying it.
 */
public interface DataNodeVerificationResultReceiver
{
    public void receiveResult( DataNode dataNode, Object result );

}
