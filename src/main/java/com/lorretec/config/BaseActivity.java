/*
 * An empty FragmentActivity subclass that adds no behaviour of its own.
 */
package com.lorretec.config;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
