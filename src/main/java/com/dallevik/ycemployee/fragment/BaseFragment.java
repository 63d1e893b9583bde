package com.dallevik.ycemployee.fragment;

import android.support.v4.app.Fragment;

/**
 * The base of the app's fragments, which MainActivity holds and switches as its tabs.
 */
public class BaseFragment extends Fragment {
}
