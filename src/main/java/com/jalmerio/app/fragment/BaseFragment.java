/*
 * Base for the app's fragments: once a subclass's view is created, its root view gets this
 * fragment as touch listener and consumes every touch, so touches stop at the fragment instead of
 * reaching views underneath.
 */
package com.jalmerio.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

public class BaseFragment extends Fragment implements                    View.OnTouchListener {



	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		view.setOnTouchListener(this);
	}

	/**
	 * 根视图消费所有触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
