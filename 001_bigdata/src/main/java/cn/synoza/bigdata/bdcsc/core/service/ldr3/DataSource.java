/*
 * Base for input sources: a subclass's process loop reads input and calls fireDataReceived for
 * each DataElement, which hands it to a pool thread that builds an event through the event factory
 * and passes it, with Counters.get() and the dao, to the listener. start runs that loop and then
 * blocks until every submitted element has been handled. The listener, event factory and dao must
 * be set before start, because the pool tasks dereference them.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3;

import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 抽象数据源定义
 */
public abstract class DataSource {

	protected DataSourceListener listener;

	protected DataSourceEventFactory eventFactory;
	
	/**
	 * Thirty fixed threads and a queue of 10000; when the queue is full, CallerRunsPolicy makes
	 * the thread running process run the task itself, which slows reading down.
	 */
	protected ThreadPoolExecutor executor = new ThreadPoolExecutor(30, 30, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10000), new ThreadPoolExecutor.CallerRunsPolicy());

	protected KVDataPersistDao dao;
	
	public KVDataPersistDao getDao() {
		return dao;
	}

	public void setDao(KVDataPersistDao dao) {
		this.dao = dao;
	}

	public DataSource() {
		super();
	}

	public DataSource(DataSourceListener listener,
			DataSourceEventFactory eventFactory, KVDataPersistDao dao) {
		super();
		this.listener = listener;
		this.eventFactory = eventFactory;
		this.dao = dao;
	}

	/**启动数据源*/
	public void start() {
		try {
			process();
		} finally {
			shutDownBlocking();
		}
	}

	/**处理输入的字节循环*/
	public abstract void process();

	/** 通知处理监听器处理新的输入事件(在线程池中执行) */
	protected void fireDataReceived(final DataElement data) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				DataSourceEvent event = eventFactory.createDataSourceEvent(DataSource.this, data);
				if (null != event) {
					listener.dataReceived(event, Counters.get(), dao);
				}
			}});
	}

	public ThreadPoolExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(ThreadPoolExecutor executor) {
		this.executor = executor;
	}

	public DataSourceListener getListener() {
		return listener;
	}

	public void setListener(DataSourceListener listener) {
		this.listener = listener;
	}

	public DataSourceEventFactory getEventFactory() {
		return eventFactory;
	}

	public void setEventFactory(DataSourceEventFactory eventFactory) {
		this.eventFactory = eventFactory;
	}
	
	public void shutDownBlocking() {
		executor.shutdown();
		while(true) {
			try {
				if(executor.awaitTermination(1, TimeUnit.SECONDS)) {
					return;
				}
			}catch(InterruptedException e) {
				
			}
		}
	}
}
