package com.ibm.mqtt;

/**
 * MQeTraceHandler
 * Traces may be sent to Trace Handlers.
 * 
 */
public interface MQeTraceHandler
{
	/**
	 * As an interface field this is implicitly static and final. The reference is fixed but its
	 * four elements are not. The overloads below pass a numeric message with zero to four detail
	 * objects.
	 */
	public static final short[] version  = { 2, 0, 0, 2 };

	/**
	 * traceMessage
	 * @param source Source of the trace
	 * @param severity Severity of trace
	 * @param traceMessage Message number
	 */
	public void traceMessage(Object source,
                             short severity,
                             long traceMessage);

	/**
	 * traceMessage
	 * @param source Source of the trace
	 * @param severity Severity of trace
	 * @param traceMessage Message number
	 * @param detail1 Element of detail
	 */
	public void traceMessage(Object source,
                             short severity,
                             long traceMessage,
                             Object detail1);

	/**
	 * traceMessage
	 * @param source Source of the trace
	 * @param severity Severity of trace
	 * @param traceMessage Message number
	 * @param detail1 Element of detail
	 * @param detail2 Element of detail
	 */
	public void traceMessage(Object source,
                             short severity,
                             long traceMessage,
                             Object detail1,
                             Object detail2);
    /**
     * traceMessage
     * @param source Source of the trace
     * @param severity Severity of trace
     * @param traceMessage Message number
     * @param detail1 Element of detail
     * @param detail2 Element of detail
     * @param detail3 Element of detail
     */
    public void traceMessage(Object source,
                             short severity,
                             long traceMessage,
                             Object detail1,
                             Object detail2,
                             Object detail3);
    
    /**
     * traceMessage
     * @param source Source of the trace
     * @param severity Severity of trace
     * @param traceMessage Message number
     * @param detail1 Element of detail
     * @param detail2 Element of detail
     * @param detail3 Element of detail
     * @param detail4 Element of detail
     */
    public void traceMessage(Object    source,
                             short     severity,
                             long      traceMessage,
                             Object detail1,
                             Object detail2,
                             Object detail3,
                             Object detail4);

	/**
	 * Set the trace filter for this handler.
	 * @param traceFlags Trace enable flags for this handler
	 */
	public void setFilter(long traceFlags);

}
