/*
 * Drives provisioning of one DSL port on the device over SNMP v2c. init builds and opens an
 * SnmpHandler bound to the slot and port, and every later call reuses that shared handler.
 * openupFast and openupInterleave take the port down, set the line type and the two maximum rates,
 * bring the port back up, and then bump a device counter. cancellation only takes the port down
 * and bumps the same counter. Each of these returns an ErrorTypes code instead of throwing. main
 * is a command-line entry that parses arguments, calls init, runs one operation and always closes
 * the handler.
 */
package com.galsalin.device;

import com.galsalin.device.utils.CodeUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * 华域DSLAM开通/取消开通实现
 *  设备上的端口索引比传入的端口号大4，即索引为(port+4)
 */
public class HuanyuDSLAM extends AbstractSnmpOperations implements DslamTemplate {
	private static Logger log =  LoggerFactory.getLogger(HuanyuDSLAM.class);
	private int slot;
	private int port;
	/**
	 * These defaults are copied into the handler only inside init, so changing them afterwards has
	 * no effect on an open handler.
	 */
	private long timeout = 5000;
	private int retries = 4;
	
	public HuanyuDSLAM(){
		//默认超时5000，重试4
	}
	
	public HuanyuDSLAM(long timeout, int retries){
		this.timeout = timeout;
		this.retries = retries;
	}
	
	/**
	 * Sets slot before building the communities, because buildCommunity reads the slot field.
	 * shelf and frame are accepted but not used here.
	 */
	public void init(String ip, int shelf, int frame, int slot, int port, String readCommunity,
			String writeCommunity) throws SnmpHandlerException,UnknownHostException {
		this.slot = slot;
		this.port = port;
		// If the host cannot be resolved, UnknownHostException propagates and snmpHandler stays
		// unassigned.
		this.snmpHandler = new SnmpHandler(InetAddress.getByName(ip));
		
		this.snmpHandler.setTimeout(this.timeout);
		//设置重试次数
		this.snmpHandler.setRetries(this.retries);
		this.snmpHandler.setSnmpVersion(SnmpConstants.version2c);
		this.snmpHandler.setReadCommunity(buildCommunity(readCommunity));
		this.snmpHandler.setWriteCommunity(buildCommunity(writeCommunity));
		
		// The handler is opened only after timeout, retries, version and communities are all set.
		this.snmpHandler.open();
	}

	/**
	 * Steps run strictly in order: the port is held at admin status 2 while the line type and
	 * rates are written, and it is set to 1 only after those succeed. A failure in any step
	 * returns early and leaves the port at 2.
	 */
	public int openupFast(int atucRate, int aturRate) {
		try {
		    Integer32 adminStatus = null;
		    try {
		        // The interface index is port + 4, so port 5 reads index 9.
		        adminStatus = (Integer32) snmpHandler.get("1.3.6.1.2.1.2.2.1.7." + (port+4));
		    } catch (ClassCastException e) {
		        // A reply that is not an Integer32 is taken to mean the port does not exist, so
		        // the method returns before any value is written.
		        return ErrorTypes.PORT_NON_EXISTANT;
		    }
		    log.debug("ifAdminStatus(1-up,2-down)=" + adminStatus.toInt());
		    // The port is written only when it is not already down, which saves one set request.
		    if(adminStatus.toInt() != 2){
		        log.debug("Update ifAdminStatus to 2");
		        Variable v = snmpHandler.set("1.3.6.1.2.1.2.2.1.7." + (port+4), new Integer32(2));
		        log.debug("ifAdminStatus(1-up,2-down)=" + v.toInt());
		    }

		    Integer32 layer = null;
		    try {
		        // This table is indexed by the padded string from toIndexAsciiFormate, not by the
		        // plain port + 4 used for the interface table.
		        layer = (Integer32) snmpHandler.get("1.3.6.1.4.1.4900.1.2.10.2.11.1.3." + toIndexAsciiFormate(port+4));
		    } catch (ClassCastException e) {
		        return ErrorTypes.PORT_NON_EXISTANT;
		    }
            log.debug("Line type(2-Fast,3-Interleave)=" + layer.toInt());
		    if(layer.toInt() != 2){
		        log.debug("Update line type to 2");
                Variable v = snmpHandler.set("1.3.6.1.4.1.4900.1.2.10.2.11.1.3." + toIndexAsciiFormate(port+4), new Integer32(2));
                log.debug("Line type(2-Fast,3-Interleave)=" + v.toInt());
		    }

			// Both rates go in one set request. The ints are wrapped as UnsignedInteger32.
			Map<OID, Variable> data = new HashMap<OID,Variable>();
			data.put(new OID("1.3.6.1.2.1.10.94.1.1.14.1.13." + toIndexAsciiFormate(port+4)), new UnsignedInteger32(atucRate));
			data.put(new OID("1.3.6.1.2.1.10.94.1.1.14.1.27." + toIndexAsciiFormate(port+4)), new UnsignedInteger32(aturRate));
			VariableBinding[] resultSet = snmpHandler.set(data);
			for(VariableBinding resultItem : resultSet){
				log.debug(resultItem.toString());
			}
			log.debug("修改上下行最大速率ok>");
			
			// The port is brought back up only after the rate set has returned without an
			// exception.
			Variable v2 = snmpHandler.set("1.3.6.1.2.1.2.2.1.7." + (port+4), new Integer32(1));
            log.debug("ifAdminStatus(1-up,2-down)=" + v2.toInt());
            
			// Read-modify-write of the counter: the value read here plus one is written back in
			// the next set, together with the value 2.
			Counter32 count = (Counter32) snmpHandler.get("1.3.6.1.4.1.4900.1.2.10.6.1.11.0");
			log.debug("计数器=" + count);
			Map<OID, Variable> data2 = new HashMap<OID,Variable>();
			data2.put(new OID("1.3.6.1.4.1.4900.1.2.10.6.6.4.0"), new Integer32(2));
			//计数器累加
			data2.put(new OID("1.3.6.1.4.1.4900.1.2.10.6.1.11.0"), new Counter32(count.getValue() + 1));
			resultSet = snmpHandler.set(data2);
			for(VariableBinding resultItem : resultSet){
				log.debug(resultItem.toString());
			}
			log.debug("计数器累加ok>");
			return ErrorTypes.SUCCESS_NO_ERROR;
		} catch (SnmpHandlerException e) {
        	log.error(e.toString());
        	// Only a TIME_OUT status keeps its own code. Every other SNMP status is reduced to
        	// SNMP_ERROR.
        	switch(e.getErrorStatus()){
	         	case ErrorTypes.TIME_OUT:
	         		return ErrorTypes.TIME_OUT;
	         	default:
	         		return ErrorTypes.SNMP_ERROR;
        	}
        }catch (Exception e) {
        	// Any other failure, including one from calling before init has set the handler,
        	// becomes UNKNOWN_ERROR.
        	log.error(ExceptionUtils.getFullStackTrace(e));
        	return ErrorTypes.UNKNOWN_ERROR;
        }
	}

	/**
	 * Same sequence as openupFast, except the line type is forced to 3 and the rates go to columns
	 * 14 and 28 instead of 13 and 27.
	 */
	public int openupInterleave(int atucRate, int aturRate) {
		try {
		    Integer32 adminStatus = null;
		    try {
		        adminStatus = (Integer32) snmpHandler.get("1.3.6.1.2.1.2.2.1.7." + (port+4));
		    } catch (ClassCastException e) {
		        return ErrorTypes.PORT_NON_EXISTANT;
		    }
            log.debug("ifAdminStatus(1-up,2-down)=" + adminStatus.toInt());
            if(adminStatus.toInt() != 2){
                log.debug("Update ifAdminStatus to 2");
                Variable v = snmpHandler.set("1.3.6.1.2.1.2.2.1.7." + (port+4), new Integer32(2));
                log.debug("ifAdminStatus(1-up,2-down)=" + v.toInt());
            }

            Integer32 layer = null;
            try {
                layer = (Integer32) snmpHandler.get("1.3.6.1.4.1.4900.1.2.10.2.11.1.3." + toIndexAsciiFormate(port+4));
            } catch (ClassCastException e) {
                return ErrorTypes.PORT_NON_EXISTANT;
            }
            log.debug("Line type(2-Fast,3-Interleave)=" + layer.toInt());
            if(layer.toInt() != 3){
                log.debug("Update line type to 3");
                Variable v = snmpHandler.set("1.3.6.1.4.1.4900.1.2.10.2.11.1.3." + toIndexAsciiFormate(port+4), new Integer32(3));
                log.debug("Line type(2-Fast,3-Interleave)=" + v.toInt());
            }

			Map<OID, Variable> data = new HashMap<OID,Variable>();
			data.put(new OID("1.3.6.1.2.1.10.94.1.1.14.1.14." + toIndexAsciiFormate(port+4)), new UnsignedInteger32(atucRate));
			data.put(new OID("1.3.6.1.2.1.10.94.1.1.14.1.28." + toIndexAsciiFormate(port+4)), new UnsignedInteger32(aturRate));
			VariableBinding[] resultSet = snmpHandler.set(data);
			for(VariableBinding resultItem : resultSet){
				log.debug(resultItem.toString());
			}
			log.debug("修改上下行最大速率ok>");
			
			Variable v2 = snmpHandler.set("1.3.6.1.2.1.2.2.1.7." + (port+4), new Integer32(1));
            log.debug("ifAdminStatus(1-up,2-down)=" + v2.toInt());
			
			Counter32 count = (Counter32) snmpHandler.get("1.3.6.1.4.1.4900.1.2.10.6.1.11.0");
			log.debug("计数器=" + count);
			Map<OID, Variable> data2 = new HashMap<OID,Variable>();
			data2.put(new OID("1.3.6.1.4.1.4900.1.2.10.6.6.4.0"), new Integer32(2));
			data2.put(new OID("1.3.6.1.4.1.4900.1.2.10.6.1.11.0"), new Counter32(count.getValue() + 1));
			resultSet = snmpHandler.set(data2);
			for(VariableBinding resultItem : resultSet){
				log.debug(resultItem.toString());
			}
			log.debug("计数器累加ok>");
			return ErrorTypes.SUCCESS_NO_ERROR;
		} catch (SnmpHandlerException e) {
        	log.error(e.toString());
        	switch(e.getErrorStatus()){
	         	case ErrorTypes.TIME_OUT:
	         		return ErrorTypes.TIME_OUT;
	         	default:
	         		return ErrorTypes.SNMP_ERROR;
        	}
        } catch (Exception e) {
	       	 log.error(ExceptionUtils.getFullStackTrace(e));
	       	 return ErrorTypes.UNKNOWN_ERROR;
        }
	}
	
	/**
	 * Unlike the openup methods, this does not map ClassCastException to PORT_NON_EXISTANT, so a
	 * non-Integer32 status reply falls into the generic catch and returns UNKNOWN_ERROR.
	 */
	public int cancellation(){
		try {
			Integer32 adminStatus = (Integer32) snmpHandler.get("1.3.6.1.2.1.2.2.1.7." + (port+4));
			if(adminStatus.toInt() != 2){
				Variable var = snmpHandler.set("1.3.6.1.2.1.2.2.1.7." + (port+4), new Integer32(2));
				log.debug(var + "关闭端口ok>");
			}else{
				log.debug("端口已经是关闭状态>");
			}
			Counter32 count = (Counter32) snmpHandler.get("1.3.6.1.4.1.4900.1.2.10.6.1.11.0");
			log.debug("计数器=" + count);
			Map<OID, Variable> data = new HashMap<OID,Variable>();
			data.put(new OID("1.3.6.1.4.1.4900.1.2.10.6.6.4.0"), new Integer32(2));
			data.put(new OID("1.3.6.1.4.1.4900.1.2.10.6.1.11.0"), new Counter32(count.getValue() + 1));
			VariableBinding[] resultSet = snmpHandler.set(data);
			for(VariableBinding resultItem : resultSet){
				log.debug(resultItem.toString());
			}
			log.debug("计数器累加ok>");
			return ErrorTypes.SUCCESS_NO_ERROR;
		} catch (SnmpHandlerException e) {
        	log.error(e.toString());
        	switch(e.getErrorStatus()){
	         	case ErrorTypes.TIME_OUT:
	         		return ErrorTypes.TIME_OUT;
	         	default:
	         		return ErrorTypes.SNMP_ERROR;
        	}
        } catch (Exception e) {
	       	 log.error(ExceptionUtils.getFullStackTrace(e));
	       	 return ErrorTypes.UNKNOWN_ERROR;
        }
	}
	
	/**
	 * 获得community
	 * <br>格式：proxy@v2@口令@2.2.2.槽@161
	 * @param community
	 */
	private String buildCommunity(String community){
		// Depends on slot already being set, which init does before calling this.
		StringBuffer sb = new StringBuffer("proxy@v2@");
		sb.append(community).append("@2.2.2.").append(slot).append("@161");
		
		return sb.toString();
	}
	
	/**
	 * StringUtils.leftPad repeats "48." on the left until the text reaches 29 characters,
	 * truncating the last repeat if needed. A result already 29 or more characters long is
	 * returned unchanged.
	 */
	private String toIndexAsciiFormate(int index){
		return StringUtils.leftPad(CodeUtils.toAsciiDec(index, "."), 29, "48.");
	}
	
	/**
	 * Each operation has an exact argument count: open needs 8, close 6, getSysName 2. Any other
	 * count prints the usage text and exits without contacting the device.
	 */
	public static void main(String[] args) {
		String operate = "";//操作模式：open|close|getSysName
		String ip = "";
		String readCommunity = "";
		String writeCommunity = "";
		int slot = 0;
		int port = 0;
		int atucRate = 0;
		int aturRate = 0;
		
		//参数输入判断标记：false-不正确，true-正确
		boolean inputParamOk=false;
		//输入参数个数判断
		if(args.length >= 1){
			operate = args[0];
			if("open".equals(operate)){//请求开户
				if(args.length == 8){
					ip = args[1];
					readCommunity=args[2];
					writeCommunity=args[3];
					slot=Integer.parseInt(args[4]);
					port=Integer.parseInt(args[5]);
					atucRate=Integer.parseInt(args[6]);
					aturRate=Integer.parseInt(args[7]);
					inputParamOk=true;
				}
			}else if("close".equals(operate)){//执行关闭线路操作
				if(args.length == 6){
					ip = args[1];
					readCommunity=args[2];
					writeCommunity=args[3];
					slot=Integer.parseInt(args[4]);
					port=Integer.parseInt(args[5]);
					inputParamOk=true;
				}
			}else if("getSysName".equals(operate)){//获取设备名字
				if(args.length == 2){
					ip = args[1];
					inputParamOk=true;
				}
			}
		}

		if(!inputParamOk){//如果参数输入不正确，就给出该程序的使用提示：
			String helpInfo = "参数错误，正确格式如下：\n" +
					"HuanyuDSLAM open ip 读口令 写口令 槽 口 下行最大速率 上行最大速率\n" +
					"HuanyuDSLAM close ip 读口令 写口令 槽 口\n" +
					"HuanyuDSLAM getSysName ip\n";
			log.info(helpInfo);
			return;
		}
		
		
		// Shelf and frame are passed as 0, which init ignores.
		HuanyuDSLAM huanyu = new HuanyuDSLAM();
		try {
			huanyu.init(ip, 0, 0, slot, port, readCommunity, writeCommunity);
			
			if("open".equals(operate)){
				// The open operation always provisions a fast line, and its return code is not
				// checked.
				huanyu.openupFast(atucRate, aturRate);
			}else if("close".equals(operate)){
				huanyu.cancellation();
			}else if("getSysName".equals(operate)){
				System.out.println("SysName:"+huanyu.getSysName());
			}
			
		} catch (SnmpHandlerException e) {
			log.error(ExceptionUtils.getFullStackTrace(e));
			return;
		} catch (IOException e) {
			log.error(ExceptionUtils.getFullStackTrace(e));
			return;
		}catch (Exception e) {
			log.error(ExceptionUtils.getFullStackTrace(e));
			return;
		}finally{
			// Runs even when init failed, and AbstractSnmpOperations.close skips the call when no
			// handler was assigned.
			huanyu.close();
		}
	}

	/**
	 * Success means only that sysName could be read. Only SnmpHandlerException is turned into
	 * false, so any other exception propagates to the caller.
	 */
	public boolean simpleTest() {
		try {
			String sysName = this.getSysName();
			log.info(this.getSnmpHandler().getIpAddress() + " Simple Test,SysName=" + sysName);
			return true;
		} catch (SnmpHandlerException e) {
			log.error(ExceptionUtils.getFullStackTrace(e));
			return false;
		}
	}
}
