// Stand-in for the Facebook SDK's share result callback (shrunk name com.b.a.a.c.d): subclasses
// override the outcomes they handle. onSuccess is given the shared content.
package com.b.a.a.c;

public abstract class d {

	public void onSuccess(Object result) {
	}

	public void onCancel() {
	}

	public void onError(com.b.a.a.d error) {
	}
}
