// Stand-in for the Facebook SDK's FacebookException (shrunk name com.b.a.a.d): the error a sign-in
// or share callback is given.
package com.b.a.a;

public class d extends RuntimeException {

	public d(String message) {
		super(message);
	}
}
