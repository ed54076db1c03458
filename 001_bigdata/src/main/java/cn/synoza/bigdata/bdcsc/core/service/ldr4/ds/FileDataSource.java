/*
 * Reads one local file line by line as UTF-8 and hands each line to the listeners through
 * fireDataReceived, wrapped in a DataElement with key "-1"; any failure is logged, never thrown.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.ds;

import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDataSource extends DataSource {

	
	/**
	 * Only the path is stored; the file is first opened when process() runs.
	 */
	private final File file;
	private static final Logger LOG = LoggerFactory.getLogger(FileDataSource.class);

	public FileDataSource(String file) {
		

		this.file = new File(file);
		
	}

	private void processSingleFile(File file) {
		try {
			LOG.info("process file: " + file.getAbsolutePath());
			// Try-with-resources closes the reader and file stream even when a listener throws
			// mid-file.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"))) {
	        String line;
	        while( (line = reader.readLine()) != null ) {
	        	
	            DataElement data = new DataElement("-1", line);
	            fireDataReceived(data);
	        }
	        }
	        
	        LOG.info(file.getAbsolutePath() + " finished.");
		} catch (Exception e) {
			LOG.error("error process line: ", e);
		}
	}

	@Override
	public void process() {
		processSingleFile(file);
	}

}
