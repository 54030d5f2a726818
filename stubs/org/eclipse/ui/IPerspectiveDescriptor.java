/* Stand-in for the Eclipse workbench (org.eclipse.ui), which runs only inside the Eclipse platform: only the members this project calls. */
package org.eclipse.ui;

public interface IPerspectiveDescriptor {
	String getId();
}
