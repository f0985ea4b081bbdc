/*
 * Plain holder; OperationSerializer parses data as a JSON object, so data must hold one.
 */
package com.solbelor.empire.model.operation;

/**
 * One queued request: the operation name and its JSON body. withProduct: the reply carries a
 * product to apply. fatal: a failure stops the queue at once.
 */
public class NetworkOperation {
	public String name;
	public String data;
	public boolean withProduct;
	public boolean fatal;
}
