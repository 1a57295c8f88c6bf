// Stand-in for the Facebook SDK's sign-in result callback (shrunk name com.b.a.a.c.b). a() is the
// successful sign-in; onCancel and onError are there for callers that handle those outcomes (the
// stand-in's sign-in always succeeds).
package com.b.a.a.c;

public interface b {

	void a();

	default void onCancel() {
	}

	default void onError(com.b.a.a.d error) {
	}
}
