// Stand-in for Tapjoy's SDK (offer wall and display ads): told when Tapjoy's views open and close.
package com.tapjoy;

public interface TapjoyViewNotifier {
	void viewWillOpen(int viewType);
	void viewWillClose(int viewType);
	void viewDidOpen(int viewType);
	void viewDidClose(int viewType);
}
