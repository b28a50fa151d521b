// Stand-in for org.clazzes.util.lang (not served by any registry): own code written from its callers.
package org.clazzes.util.lang;

public class Triple<A, B, C> {

	private A first;
	private B second;
	private C third;

	public Triple() {
	}

	public Triple(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public A getFirst() {
		return first;
	}

	public void setFirst(A first) {
		this.first = first;
	}

	public B getSecond() {
		return second;
	}

	public void setSecond(B second) {
		this.second = second;
	}

	public C getThird() {
		return third;
	}

	public void setThird(C third) {
		this.third = third;
	}
}
