/*
 * Observable side: attaches and detaches an observer and notifies it with bytes.
 */
package net.sydevia.task.frame.common.bluetooth.recivier.observer;

public interface Subject {
	//观察者相关
	public void attach(MyObserver obserber);
	public void detach(MyObserver obserber);
	public void notify(String str, byte[] array);
}
