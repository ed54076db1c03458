/*
 * Packs small files in one HDFS directory into larger files. combine lists the directory once and
 * gathers each plain file under smallfileSize bytes whose name lacks "combine" into a batch keyed
 * by its target path path/combine-N. A new batch starts whenever the running byte total would pass
 * combineSize. Each batch's lines are then written as UTF-8 into its target, and every source is
 * marked for deletion. main takes the directory, the small-file threshold and the batch limit as
 * its three arguments.
 */
package cn.synoza.bigdata.bdse.common.hadoop;

import cn.synoza.bigdata.bdse.common.hadoop.util.HadoopUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CombineSmallFile {

	private static Logger logger = LoggerFactory.getLogger(CombineSmallFile.class);

	
	public static void main(String[] args) throws Exception {
		String path=args[0];
		long smallfileSize=Long.parseLong(args[1]);
		long combineSize=Long.parseLong(args[2]);
		combine(path,smallfileSize,combineSize);
	}


	private static void combine(String path,long smallfileSize,long combineSize) throws IOException, FileNotFoundException, UnsupportedEncodingException {
		FileSystem fs = FileSystem.get(HadoopUtil.getHadoopConfig());
		FileStatus[] status = fs.listStatus(new Path(path));
		Map<String,List<FileStatus>> smallFiles=new HashMap<String,List<FileStatus>>();
		int count=0;
		long totalLen=0;
		while(fs.exists(new Path(path + File.separator + "combine-"+count))) count++;
		for(FileStatus fileStatus:status){
			if(fileStatus.isFile()&&!fileStatus.getPath().getName().contains("combine")){
				long len = fileStatus.getLen();
				if(len<smallfileSize){
					totalLen+=len;
					// Example with combineSize 100: files of 40 and 50 bytes share one batch
					// (total 90). A 30-byte file makes 120, so the index moves to the next free N
					// and the total restarts at 30.
					if(totalLen>combineSize){
						do count++; while(fs.exists(new Path(path + File.separator + "combine-"+count)));
						totalLen=len;
					}
					// After a restart the total equals this file's length, so a file longer than
					// combineSize joins no batch.
					if(totalLen<=combineSize){
						logger.info("归组小文件----------"+path + File.separator+"combine-"+count);
						List<FileStatus> list = smallFiles.get(path + File.separator + "combine-"+count);
						if(list==null){
							list=new ArrayList<>();
							smallFiles.put(path + File.separator + "combine-"+count, list);
						}
						list.add(fileStatus);
					}
				}
			}
		}
		
		for(Map.Entry<String,List<FileStatus>> entry:smallFiles.entrySet()){
			logger.info("开始合并小文件----------"+entry.getKey()+":"+entry.getValue().size());
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fs.create(new Path(entry.getKey())), "utf-8"));
			for(FileStatus file:entry.getValue()){
				logger.info("开始合并小文件----------"+file.getPath().toString());
				BufferedReader reader = new BufferedReader(new InputStreamReader(fs.open(file.getPath()), "utf-8"));
				String line = "";
				while ((line = reader.readLine()) != null) {
					writer.write(line);
					writer.newLine();
				}
				reader.close();
				// deleteOnExit removes the source only when the FileSystem is closed, so sources
				// stay in place while later batches are written.
				fs.deleteOnExit(file.getPath());
				logger.info("处理完毕文件----------"+file.getPath().toString());
			}
			writer.close();
		}
	}

}
