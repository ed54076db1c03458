/*
 * Streams lines from an HDFS input stream that the caller has already opened to the inherited
 * fireDataReceived, one DataElement per line. No charset is given, so the reader decodes with the
 * platform default. An IOException while reading ends process as a RuntimeException, after the
 * earlier lines have already been delivered.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.ds;

import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.hadoop.fs.FSDataInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HDFSDataSource extends DataSource {
	private final FSDataInputStream inputStream;
	private static final Logger LOG = LoggerFactory
			.getLogger(HDFSDataSource.class);

	public HDFSDataSource(FSDataInputStream inputStream) {
		this.inputStream = inputStream;
	}

	@Override
	public void process() {

		try {

			BufferedReader bufReader = new BufferedReader(new InputStreamReader(
					inputStream));

			String line;
			while ((line = bufReader.readLine()) != null) {
				DataElement data = new DataElement("-1", line);
				fireDataReceived(data);
			}

		} catch (IOException e1) {
			throw new RuntimeException(e1);
		}
	}
}
