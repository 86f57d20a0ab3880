/*
 * Shows a Spinner with no item selected, displaying its prompt in a fixed gray until the user
 * picks one. setAdapter wraps the given adapter in a java.lang.reflect.Proxy whose handler answers
 * getView for a negative position with an inflated simple_spinner_item holding the prompt. It
 * forwards every other call to the real adapter. It then sets AdapterView's private selected and
 * next-selected positions to -1 by reflection, so the first draw asks for position -1.
 */
package com.renvira.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.syroria.android.stereomood.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MTDNoDefaultSpinner extends Spinner {
	 
	/**
	 * The invocation handler behind the proxy adapter. obj is the wrapped adapter, and getView is
	 * the interface method compared against each call.
	 */
	public class SpinnerAdapterProxy implements InvocationHandler {	
		protected SpinnerAdapter obj;
		protected Method getView;
 
		protected SpinnerAdapterProxy(SpinnerAdapter adapter) {
			this.obj = adapter;
			try {
				// Looks up getView(int, View, ViewGroup) once so invoke can tell that call apart
				// from every other adapter method.
				this.getView = SpinnerAdapter.class.getMethod("getView", new Class[]{
					Integer.TYPE, View.class, ViewGroup.class
				});
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
		}
		/**
		 * Only negative positions build a prompt view, and no convertView is reused for it; other
		 * positions go to the wrapped adapter.
		 */
		protected View getView(int position, View convertView, ViewGroup parent) {
			if(position < 0) {
				final TextView v = (TextView)((LayoutInflater)MTDNoDefaultSpinner.this
					.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(android.R.layout.simple_spinner_item, parent, false);
				v.setText(MTDNoDefaultSpinner.this.getPrompt());
				// color is filled in by init from R.color.gray_home in every constructor.
				v.setTextColor(color);
				return v;
			}
			return obj.getView(position, convertView, parent);
		}
 
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) 
				throws Throwable {
			try {				
				// Both conditions must hold to return the prompt view; every other call, including
				// getView with a position of 0 or more, is invoked on the wrapped adapter with the
				// same arguments.
				return method.equals(getView) && (Integer)(args[0]) < 0 ? 
					getView((Integer)args[0], (View)args[1], (ViewGroup)args[2]) : 
					method.invoke(obj, args);
			} catch(InvocationTargetException e) {
				// Unwraps the reflection wrapper so callers see the adapter's own exception.
				throw e.getTargetException();
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
		}
	};

	public MTDNoDefaultSpinner(Context context) {
		super(context);
		init(context);
	}
 
	public MTDNoDefaultSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
 
	public MTDNoDefaultSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
 
	private void init(Context context) {
		this.context = context;
		color = context.getResources().getColor(R.color.gray_home);
	}
	protected SpinnerAdapter newProxy(SpinnerAdapter adapter) {
		// The proxy implements only SpinnerAdapter, so callers that cast it to another adapter
		// type will fail.
		return (SpinnerAdapter)Proxy.newProxyInstance(adapter.getClass().getClassLoader(), 
				new Class[]{SpinnerAdapter.class}, new SpinnerAdapterProxy(adapter)
		);
	}
	
	@Override
	public void setAdapter(SpinnerAdapter orig) {		
		SpinnerAdapter proxy = newProxy(orig);	
		super.setAdapter(proxy);
		try {			
			// These AdapterView methods are private, so setAccessible is needed; any reflection
			// failure is rethrown unchecked from setAdapter.
			final Method selectInt = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", new Class[]{Integer.TYPE});
			selectInt.setAccessible(true);
			selectInt.invoke(this, -1);		
	 
			// Setting both positions to -1 makes the spinner request position -1, which the
			// handler turns into the prompt view.
			final Method selectionInt = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", new Class[]{Integer.TYPE});
			selectionInt.setAccessible(true);
			selectionInt.invoke(this, -1);
		} catch(Exception e) { throw new RuntimeException(e); }	
	}
	/**
	 * Prompt text color, read from resources in init.
	 */
	int color;
	Context context;
}
