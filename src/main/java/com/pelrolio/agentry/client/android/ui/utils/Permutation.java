/*
 * Keeps an ordering of 0 to size-1 as a list from position to value. getValue and getPosition are
 * inverse lookups that return -1 when out of range or absent. move relocates one value and shifts
 * the values between.
 */
package com.pelrolio.agentry.client.android.ui.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Permutation {
	private List<Integer> _list;
	
	public Permutation(int size) {
		if (size < 0) {
			throw new IllegalArgumentException("size cannot be negative");
		}
		_list = new ArrayList<Integer>(size);
		for (int i = 0; i < size; i++) {
			_list.add(i);
		}
	}
	
	public Permutation(int[] array) {
		if (array == null) {
			throw new NullPointerException("array cannot be null");
		}
		_list = new ArrayList<Integer>(array.length);
		for (int i = 0; i < array.length; i++) {
			_list.add(array[i]);
		}
		// Each of 0 to length-1 must appear exactly once: {2,0,1} passes, {0,2} fails on range and
		// {1,1} fails as a duplicate.
		if (!isValid()) {
			throw new IllegalArgumentException("invalid elements in array: " + array);
		}
	}
	
	private boolean isValid() {
		Set<Integer> set = new HashSet<Integer>(_list.size());
		for (int n : _list) {
			if (n < 0 || n >= _list.size()) {
				return false;
			}
			if (!set.add(n)) { //failed to add, must already exist
				return false;
			}
		}
		return true;
	}
	
	public int getValue(int position) {
		if (position < 0 || position >= _list.size()) {
			return -1;
		}
		return _list.get(position);
	}
	
	public int getPosition(int value) {
		return _list.indexOf(value);
	}
	
	private void insert(int position, int value) {
		if (_list.contains(value)) {
			throw new IllegalArgumentException("permutation already contains " + value);
		}
		_list.add(position, value);
	}
	
	private void removeValue(int value) {
		if (!_list.contains(value)) {
			throw new IllegalArgumentException("permutation does not contain " + value);
		}
		// Boxing makes remove match by value rather than treat the int as an index.
		_list.remove(Integer.valueOf(value));
	}
	
	/**
	 * The position counts after removal: (0,1,2,3) with move(0,3) becomes (3,0,1,2). An absent
	 * value throws, and a position above the shortened size throws from the list.
	 */
	public void move(int position, int value) {
		this.removeValue(value);
		this.insert(position, value);
	}
	
	public int[] toArray() {
		int[] arr = new int[_list.size()];
		for (int i = 0; i < _list.size(); i++) {
			arr[i] = _list.get(i);
		}
		return arr;
	}
	
	public String toString() {
		return _list.toString().replace("[", "(").replace("]", ")");
	}
	
}
