package com.pelrolio.agentry.internal;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The base class for any managed object, which is a Java object that also needs to instantiate some
 * corresponding C++ object.
 * <p>
 * This class provides methods that control the locking necessary to ensure that the Java object
 * doesn't allow its peer C++ object to be destroyed while any native methods using it are executing.
 * It also provides protected methods to allow derived classes to prepare for their peer C++ object
 * being destroyed.
 */
public abstract class AgentryManagedObject {
	
	/**
	 * -1 when built without a reference, 0 once the peer is destroyed. Only 0 is rejected by
	 * getNativeObjectReference and isNativeObjectValid, so -1 counts as valid.
	 */
	private long _nativeObjectRef = -1;
	private ReentrantReadWriteLock _lock;
	
	protected AgentryManagedObject() {
		_lock = new ReentrantReadWriteLock();	
	}
	
	/**
	 * Instantiates a new managed object with the reference to the object on the C++ side.
	 * @param nativeObjectRefIn A pointer to the corresponding C++ object, treated like a Java long data type.
	 */
	protected AgentryManagedObject(long nativeObjectRefIn) {
		_nativeObjectRef = nativeObjectRefIn;
		_lock = new ReentrantReadWriteLock();	
	}
	
	/**
	 * If a derived class wants to be notified immediately before its peer C++ object is destroyed,
	 * it should override this method.
	 */
	protected void agentryManagedObjectDestroyed() {
		// Override in derived class
	}
	
	/**
	 * Causes the calling thread to acquire a read lock on this object; this needs to be done at the
	 * start of every native method that accesses the C++ object referenced by this Java object.
	 */
	protected void beginNativeMethodCall() {
		// Read locks are shared, so native calls may overlap; they only exclude the write lock
		// taken in setNativeObjectReference.
		_lock.readLock().lock();
	}
	
	/**
	 * Releases the read lock held by the calling thread on this object; this needs to be done at the
	 * end of every native method that accesses the C++ object referenced by this Java object.
	 */
	protected void endNativeMethodCall() {
		// Must pair with beginNativeMethodCall on the same thread; unlocking without a held read
		// lock throws IllegalMonitorStateException.
		_lock.readLock().unlock();
	}
	
	/**
	 * Sets the object's reference to the corresponding C++ object. If the calling thread holds a read
	 * lock, it is released before a write lock is acquired, and re-acquired once the reference is changed.
	 * @param nativeObjectRefIn A pointer to the corresponding C++ object, treated like a Java long data type.
	 */
	final void setNativeObjectReference(long nativeObjectRefIn) {
		boolean hadReadLock = false;
		try {
			// ReentrantReadWriteLock cannot upgrade a read lock, so the caller's read lock is
			// dropped first; otherwise writeLock would wait forever.
			_lock.readLock().unlock();
			hadReadLock = true;
		}
		catch (IllegalMonitorStateException e) {
			// An exception here just means no Read lock was held for this thread, which is not an error
		}
		_lock.writeLock().lock();
		_nativeObjectRef = nativeObjectRefIn;
		if (hadReadLock) {
			// Re-taken while the write lock is still held, so no other writer can slip in before
			// the caller resumes.
			_lock.readLock().lock();
		}
		_lock.writeLock().unlock();
	}
	
	/**
	 * Obtains the reference to the corresponding C++ object.
	 * <p>
	 * If the object reference has been set to 0, this method will throw an IllegalStateException.
	 * @return A pointer to the corresponding C++ object, treated like a Java long data type.
	 */
	protected long getNativeObjectReference() {
		// Only checked with assertions enabled, and the count includes read locks held by other
		// threads.
		assert _lock.getReadLockCount() > 0 : "Native method call without call to beginNativeMethodCall()";
		if (_nativeObjectRef == 0) {
			throw new IllegalStateException("Attempt to call a JNI native method after a Java object's C++ peer was destroyed");
		}
		return _nativeObjectRef;
	}
	
	/**
	 * Reads the field without locking, so the result may be out of date by the time it is used.
	 */
	protected boolean isNativeObjectValid() {
		return _nativeObjectRef != 0;
	}
}
