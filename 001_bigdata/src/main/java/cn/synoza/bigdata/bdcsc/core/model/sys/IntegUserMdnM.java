/*
 * Wraps a single number value and looks up store entries for it, keying the read like the other
 * models here: the MD5 of a clear number, or the hex-decoded bytes otherwise. The map the store
 * returns is passed on as is, with no Jackson conversion. Equality and hashing depend on mdn
 * alone.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;

import java.util.Map;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 *
 * 用户维度信息
 *
 */
public class IntegUserMdnM {

	private String mdn;

	public static final RedisObjectMapping MAPPING = new RedisObjectMapping(IntegUserInfoM.class);

	public static Map<String, IntegUserMdnM> getObject(KvStore store, String mdn, String mdntype, String province) throws DecoderException {
		KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
		byte[] mdns;
		// 明文号码：按号码取省份并做MD5；否则按十六进制解码
		if ("clear".equals(mdntype.toLowerCase())) {
			try{
				province = UMdn.getProvinceCode(mdn);
			}catch(Exception e) {
				province = null;
			}
			mdns = DigestUtils.md5(mdn);
			
		} else {
			mdns = Hex.decodeHex(mdn.toCharArray());
		}
		// A missing entry comes back as null. A clear number whose province lookup throws is read
		// with a null province.
		return table.getObject(province, new String(mdns), Map.class);
	}

	public String getMdn() {
		return mdn;
	}

	public void setMdn(String mdn) {
		this.mdn = mdn;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash starts from 1, so a null mdn hashes to 31, and equal mdn values give equal
		// hashes, matching equals.
		result = prime * result + ((mdn == null) ? 0 : mdn.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses an exact class comparison, so a subclass instance never equals an IntegUserMdnM
		// even when mdn matches.
		if (getClass() != obj.getClass())
			return false;
		IntegUserMdnM other = (IntegUserMdnM) obj;
		if (mdn == null) {
			if (other.mdn != null)
				return false;
		} else if (!mdn.equals(other.mdn))
			return false;
		return true;
	}
}
