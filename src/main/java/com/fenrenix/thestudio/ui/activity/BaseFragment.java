/*
 * Empty abstract fragment base that adds nothing to LibraryBaseFrament.
 */
package com.fenrenix.thestudio.ui.activity;

import com.fenrenix.library.ui.activity.LibraryBaseFrament;

public abstract class BaseFragment extends LibraryBaseFrament {
	
}
