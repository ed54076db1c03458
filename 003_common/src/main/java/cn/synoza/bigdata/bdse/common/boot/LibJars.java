/*
 * Empty marker interface with no members, implemented by InvokeMethod.
 */
package cn.synoza.bigdata.bdse.common.boot;

public interface LibJars {
}
