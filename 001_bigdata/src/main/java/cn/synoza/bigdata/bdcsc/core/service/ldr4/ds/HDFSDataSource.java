/*
 * Reads lines from an HDFS input stream supplied by the caller and emits each one as a DataElement
 * with key "-1" through fireDataReceived.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.ds;

import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.hadoop.fs.FSDataInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 直接传入输入流操作
 *
 */
public class HDFSDataSource extends DataSource {

	private final FSDataInputStream inputStream;
	private static final Logger LOG = LoggerFactory.getLogger(HDFSDataSource.class);
	
	public HDFSDataSource(FSDataInputStream inputStream) {
		this.inputStream = inputStream;
	}

	@Override
	public void process() {

		BufferedReader bufReader;
		try {
			// No charset is given, so bytes are decoded with the platform default; the reader is
			// not closed here, which leaves the stream's lifetime to whoever passed it in.
			bufReader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while ((line = bufReader.readLine()) != null) {
				DataElement data = new DataElement("-1", line);
				fireDataReceived(data);
			}
		} catch (IOException e1) {
			// Read errors are rethrown; lines read before the error have already been
			// emitted.
			throw new RuntimeException(e1);
		}
	}

}
