/*
 * Base fragment that keeps a touch flag for subclasses to set and read, and by default reports its
 * body as being on top.
 */
package com.melretia.healthy.activity.base;

import android.support.v4.app.Fragment;

public class FragmentBasic extends Fragment {
	protected boolean touchStatus;

	public boolean bodyIsTop() {
		return true;
	}

	// 设置是否触碰
	public void touchStatus(boolean touch) {
		this.touchStatus = touch;
	}

}
