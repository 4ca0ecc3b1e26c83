/*
 * Represents a tree position as the list of child indexes from the root down, stored as shorts,
 * plus a number unique to each instance taken from a static counter. Paths are compared and hashed
 * by their contents, while toLong hands out the instance number instead. Most operations build a
 * new TreeNodeId (parent, sibling, truncated or extended path), but append changes this path in
 * place.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.adapters;

import java.util.Arrays;

/**
 * A simple class representing a unique path to a node in the tree.
 */
public class TreeNodeId {

	/**
	 * Child index at each level, root first; it is null only when built from a null array, and
	 * append then starts a fresh one-level path.
	 */
	private short[] _nodes;

	private final long _uniqueId;
	/**
	 * Shared by all instances and pre-incremented in each constructor, so the first instance gets
	 * 1 and each later one the next value.
	 */
	private static long _lastUniqueId = 0L;

	TreeNodeId(int node) {
		_nodes = new short[1];
		// The cast keeps only the low 16 bits, so an index outside -32768..32767 wraps (70000
		// becomes 4464).
		_nodes[0] = (short) node;
		_uniqueId = ++_lastUniqueId;
	}

	TreeNodeId(short[] nodes) {
		// Copying lets the caller reuse or change its array afterwards without touching this path.
		_nodes = (nodes != null) ? nodes.clone() : null;
		_uniqueId = ++_lastUniqueId;
	}

	/**
	 * Grows this path in place, e.g. [2,0] with node 5 becomes [2,0,5], keeping the same unique
	 * id; because the hash code follows the contents, it changes too.
	 */
	public void append(int node) {
		if (_nodes == null) {
			_nodes = new short[1];
			_nodes[0] = (short) node;
		} else {
			short[] old = _nodes;
			_nodes = new short[old.length + 1];
			System.arraycopy(old, 0, _nodes, 0, old.length);
			_nodes[old.length] = (short) node;
		}
	}

	/**
	 * Like append, but this path stays as it is and the longer path comes back as a new instance
	 * with a new id.
	 */
	public TreeNodeId appendNew(int node) {
		if (_nodes == null) {
			short[] newArray = new short[] { (short) node };
			return new TreeNodeId(newArray);
		} else {
			short[] newArray = new short[_nodes.length + 1];
			System.arraycopy(_nodes, 0, newArray, 0, _nodes.length);
			newArray[_nodes.length] = (short) node;
			return new TreeNodeId(newArray);
		}
	}

	/**
	 * Same path, new unique id, so dup().equals(this) is true while toLong differs.
	 */
	public TreeNodeId dup() {
		short[] copiedNodes = new short[_nodes.length];
		System.arraycopy(_nodes, 0, copiedNodes, 0, _nodes.length);
		return new TreeNodeId(copiedNodes);
	}

	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		// Objects of any other type fall back to Object.equals, which compares identity.
		if (!(obj instanceof TreeNodeId)) {
			return super.equals(obj);
		} else {
			TreeNodeId node = (TreeNodeId) obj;
			// Equal only when the lengths match and every level matches; the unique id plays no
			// part.
			if (node._nodes.length == _nodes.length) {
				isEqual = true;
				for (int i = 0; i < _nodes.length; i++) {
					if (_nodes[i] != node._nodes[i]) {
						isEqual = false;
						break;
					}
				}
			}
			return isEqual;
		}
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode depends only on the contents, which keeps this consistent with equals.
		return (_nodes != null) ? Arrays.hashCode(_nodes) : super.hashCode();
	}

	int getDepth() {
		return (_nodes == null) ? 0 : _nodes.length;
	}

	public int getLeaf() {
		// -1 stands for an empty path.
		return (_nodes.length > 0) ? (int) _nodes[_nodes.length - 1] : -1;
	}

	int getLevel(int i) {
		// A level beyond the end gives -1 instead of throwing.
		return (i < _nodes.length) ? (int) _nodes[i] : -1;
	}

	/**
	 * Adds one to the last index, so [2,5] gives [2,6]; an empty path gives another empty path.
	 */
	public TreeNodeId getNextSibling() {
		short[] siblingNodes = _nodes.clone();
		if (siblingNodes.length > 0) {
			siblingNodes[siblingNodes.length - 1]++;
		}
		return new TreeNodeId(siblingNodes);
	}

	/**
	 * Cuts the path to at most maxDepth levels: for [2,0,5], getNode(2) gives a new [2,0] and a
	 * maxDepth of 0 or less gives an empty path; if the path is already short enough, this same
	 * instance comes back, not a copy.
	 */
	public TreeNodeId getNode(int maxDepth) {
		if (getDepth() > maxDepth) {
			if (maxDepth <= 0) {
				return new TreeNodeId(new short[0]);
			} else {
				short[] retval = new short[maxDepth];
				System.arraycopy(_nodes, 0, retval, 0, maxDepth);
				return new TreeNodeId(retval);
			}
		} else {
			return this;
		}
	}

	public Integer[] getNodes() {
		Integer[] nodes = new Integer[_nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = (int) _nodes[i];
		}
		return nodes;
	}

	/**
	 * Drops the last level, so [3,1] gives [3]; an empty path has no parent and yields null.
	 */
	TreeNodeId getParent() {
		if (_nodes.length > 0) {
			short[] parentNodes = new short[_nodes.length - 1];
			System.arraycopy(_nodes, 0, parentNodes, 0, parentNodes.length);
			return new TreeNodeId(parentNodes);
		} else {
			return null;
		}
	}

	/**
	 * Subtracts one from the last index, so [2,5] gives [2,4].
	 */
	public TreeNodeId getPreviousSibling() {
		short[] siblingNodes = _nodes.clone();
		if (siblingNodes.length > 0) {
			siblingNodes[siblingNodes.length - 1]--;
		}
		return new TreeNodeId(siblingNodes);
	}

	/**
	 * True for any strict ancestor, not only the direct parent: [1] is a parent of both [1,4] and
	 * [1,4,2], an empty path is a parent of every non-empty path, and no path is its own parent.
	 */
	public boolean isParentOf(TreeNodeId child) {
		if (child._nodes.length > _nodes.length) {
			for (int i = 0; i < _nodes.length; i++) {
				if (child._nodes[i] != _nodes[i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the instance number, not anything derived from the path.
	 */
	long toLong() {
		return _uniqueId;
	}

	@Override
	public String toString() {
		// Produces text such as "[2,0,5]", or "[NULL]" when there is no array.
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("[");
		if (_nodes == null) {
			sbuf.append("NULL");
		} else {
			for (int i = 0; i < _nodes.length; i++) {
				if (i > 0) {
					sbuf.append(",");
				}
				sbuf.append(_nodes[i]);
			}
		}
		sbuf.append("]");
		return sbuf.toString();
	}
}
