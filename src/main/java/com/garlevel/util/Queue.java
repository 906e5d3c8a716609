package com.garlevel.util;

public final class Queue {

	/**
	 * Counted on enqueue and dequeue, but no method reads it.
	 */
	private int size; // number of elements on queue
	private QueueNode head = null; // beginning of queue
	private QueueNode tail = null; // end of queue

	// is the queue empty?
	public final boolean isEmpty() {
		// Emptiness is judged by head alone; tail is kept null whenever head is.
		if (head == null) {
			return true;
		}
		return false;
	}

	// insert a value at the end of the queue
	public final void enqueue(Object value) {
		QueueNode node = new QueueNode(this);
		QueueNode.setValue(node,value);
		// The first node becomes both head and tail; later nodes link after tail.
		if (isEmpty()) {
			head = node;
			tail = node;
		} else {
			QueueNode.setNext(tail,node);
			tail = node;
		}
		size++;
	}

	// remove and return the value least recently added
	public final Object dequeue() {
		if (isEmpty()) {
			// Dequeue on an empty queue throws instead of returning null.
			throw new RuntimeException("Queue underflow");
		}
		Object value = QueueNode.getValue(head);
		head = QueueNode.getNext(head);
		size--;
		if (isEmpty())
			tail = null; // to avoid loitering
		return value;
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer();
		for (QueueNode x = head; x != null; x = QueueNode.getNext(x)) {
			sb.append(QueueNode.getValue(x) + " ");
		}
		return sb.toString();
	}
}
