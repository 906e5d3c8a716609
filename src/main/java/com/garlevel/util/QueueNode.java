package com.garlevel.util;

final class QueueNode {

	private Object value;
	private QueueNode next;

	/**
	 * The queue argument is not used.
	 */
	QueueNode(Queue queue) {
	}

	/**
	 * @param value
	 *            the value to set
	 */
	final static Object setValue(QueueNode object,Object value) {
		object.value = value;
		return value;
	}

	/**
	 * @return the value
	 */
	final static Object getValue(QueueNode object) {
		return object.value;
	}

	/**
	 * @param next
	 *            the next to set
	 */
	final static QueueNode setNext(QueueNode object,QueueNode next) {
		object.next = next;
		return next;
	}

	/**
	 * @return the next
	 */
	final static QueueNode getNext(QueueNode object) {
		return object.next;
	}
}
