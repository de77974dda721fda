/*
 * An empty Fragment subclass that adds no behaviour of its own.
 */
package com.lorretec.config;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
