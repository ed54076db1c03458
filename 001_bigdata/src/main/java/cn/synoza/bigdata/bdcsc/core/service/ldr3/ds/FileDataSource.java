/*
 * Reads a local text file as UTF-8 and hands each line, in file order, to the inherited
 * fireDataReceived as a DataElement with a fixed "-1" first argument. process reads only the
 * single file given at construction. Any failure while opening or reading is logged and swallowed,
 * so lines already sent stay delivered and the caller sees a normal return.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.ds;

import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDataSource extends DataSource {
	private final File file;

	private static final Logger LOG = LoggerFactory
			.getLogger(FileDataSource.class);

	public FileDataSource(String file) {
		this.file = new File(file);
	}

	private void processSingleFile(File file) {
		try {
			LOG.info("process file: " + file.getAbsolutePath());

			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"))) {
				String line;
				while ((line = reader.readLine()) != null) {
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
