/*
 * Wraps another BlockingQueue and forwards every queue operation to it, so the wrapper holds no
 * elements or locks of its own. For blocking, capacity and ordering it behaves exactly like the
 * delegate. The methods AbstractQueue supplies, such as add, remove(), element, clear and addAll,
 * are built on the forwarded offer, poll and peek, so they reach the delegate too.
 */
package com.bytedance.sdk.component.executor2;

import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A work queue that carries a name, by which ThreadPoolManager reports its pool. */
public class NamedBlockingQueue<E> extends AbstractQueue<E> implements BlockingQueue<E> {
    private final String name;
    private final BlockingQueue<E> delegate;

    public NamedBlockingQueue(String name, BlockingQueue<E> delegate) {
        this.name = name;
        this.delegate = delegate;
    }

    public String getName() {
        return name;
    }

    public BlockingQueue<E> getDelegate() {
        return delegate;
    }

    @Override
    public Iterator<E> iterator() {
        // contains, toArray and toString, inherited from AbstractCollection, walk this iterator,
        // so they see the delegate's contents.
        return delegate.iterator();
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public void put(E e) throws InterruptedException {
        delegate.put(e);
    }

    @Override
    public boolean offer(E e, long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.offer(e, timeout, unit);
    }

    @Override
    public E take() throws InterruptedException {
        return delegate.take();
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.poll(timeout, unit);
    }

    @Override
    public int remainingCapacity() {
        return delegate.remainingCapacity();
    }

    @Override
    public int drainTo(Collection<? super E> c) {
        return delegate.drainTo(c);
    }

    @Override
    public int drainTo(Collection<? super E> c, int maxElements) {
        return delegate.drainTo(c, maxElements);
    }

    @Override
    public boolean offer(E e) {
        // AbstractQueue.add calls this and throws IllegalStateException when it returns false, as
        // it does for a full bounded delegate.
        return delegate.offer(e);
    }

    @Override
    public E poll() {
        return delegate.poll();
    }

    @Override
    public E peek() {
        return delegate.peek();
    }

    @Override
    public boolean remove(Object o) {
        return delegate.remove(o);
    }
}
