/*
 * There are two write paths. insertEntityOverride upserts at once, after dropping any held write
 * for that id, so a later flush cannot replace it with an older value.
 * insertEntityOverrideWithBuffer only holds the document. Reads look at held writes before
 * MongoDB. All buffer access locks the instance, but the MongoDB read in queryEntityById runs
 * outside that lock.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.dao;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mongodb.MongoClient;
import com.mongodb.MongoNamespace;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOneModel;
import com.mongodb.client.model.ReplaceOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;

/**
 * MongoDB: one document per id (its _id) in the options' database and collection, holding the
 * entity's JSON properties. Buffered writes are held, the last one per id, and sent in one bulk
 * write per collection when bufferSize of them are held or when flush is called.
 */
public class MongoDaoImpl implements KVDataPersistDao {

	/**
	 * One shared instance turns entities into property maps and back for every call.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final MongoClient client;

	private final int bufferSize;

	/**
	 * Held writes are grouped by namespace, then by id. Insertion order is kept, so flush sends
	 * collections and ids in the order they were first held.
	 */
	private final Map<MongoNamespace, Map<String, Document>> buffer = new LinkedHashMap<>();

	/**
	 * Counts distinct ids held across all namespaces; a repeated id replaces its document without
	 * raising the count.
	 */
	private int buffered;

	public MongoDaoImpl(MongoClient client, int bufferSize) {
		this.client = client;
		this.bufferSize = bufferSize;
	}

	private MongoCollection<Document> getCollection(MongoNamespace namespace) {
		return client.getDatabase(namespace.getDatabaseName()).getCollection(namespace.getCollectionName());
	}

	private static MongoNamespace getNamespace(KVOptions options) {
		return new MongoNamespace(options.getDatabase(), options.getTable());
	}

	@SuppressWarnings("unchecked")
	private static Document toDocument(String id, Object entity) {
		// _id is set after the conversion, so an entity property named _id is overwritten by the
		// given id.
		Document document = new Document(MAPPER.convertValue(entity, Map.class));
		document.put("_id", id);
		return document;
	}

	/** A write still held back is seen here before the stored document. */
	@Override
	public <T> T queryEntityById(String id, Class<T> clazz, KVOptions options) {
		MongoNamespace namespace = getNamespace(options);
		Document document = null;
		synchronized (this) {
			Map<String, Document> held = buffer.get(namespace);
			if (held != null) {
				document = held.get(id);
			}
		}
		if (document == null) {
			document = getCollection(namespace).find(Filters.eq("_id", id)).first();
		}
		if (document == null) {
			return null;
		}
		Map<String, Object> map = new LinkedHashMap<>(document);
		// _id is removed so that it is not passed back to the entity type as a property.
		map.remove("_id");
		return MAPPER.convertValue(map, clazz);
	}

	@Override
	public synchronized void insertEntityOverride(String id, Object entity, KVOptions options) {
		MongoNamespace namespace = getNamespace(options);
		Map<String, Document> held = buffer.get(namespace);
		// Dropping the held write keeps the count exact, and keeps flush from later replacing this
		// direct write with an older buffered one.
		if (held != null && held.remove(id) != null) {
			buffered--;
			if (held.isEmpty()) {
				buffer.remove(namespace);
			}
		}
		getCollection(namespace).replaceOne(Filters.eq("_id", id), toDocument(id, entity),
				new ReplaceOptions().upsert(true));
	}

	@Override
	public synchronized void insertEntityOverrideWithBuffer(String id, Object entity, KVOptions options) {
		Map<String, Document> held = buffer.computeIfAbsent(getNamespace(options), namespace -> new LinkedHashMap<>());
		if (held.put(id, toDocument(id, entity)) == null) {
			buffered++;
		}
		// With a bufferSize of 3, the third distinct id triggers a flush; a bufferSize of 0 or
		// less flushes on every call.
		if (buffered >= bufferSize) {
			flush();
		}
	}

	@Override
	public synchronized void flush() {
		for (Map.Entry<MongoNamespace, Map<String, Document>> held : buffer.entrySet()) {
			List<ReplaceOneModel<Document>> writes = new ArrayList<>();
			for (Map.Entry<String, Document> document : held.getValue().entrySet()) {
				writes.add(new ReplaceOneModel<>(Filters.eq("_id", document.getKey()), document.getValue(),
						new ReplaceOptions().upsert(true)));
			}
			// If a bulk write throws, the buffer is not cleared, so every held write, including
			// those already sent, stays for the next flush.
			getCollection(held.getKey()).bulkWrite(writes);
		}
		buffer.clear();
		buffered = 0;
	}
}
