/*
 * One static switch maps each known type code to the constructor of its packet class, handing on
 * the frame and body offset; nothing is read from the frame here.
 */
package com.ibm.mqtt;

/**
 * Turns a received frame into its packet by the 2-byte type at its start.
 */
public class Mqtt {

	/**
	 * msg is the whole frame and offset the index of its first body byte. An unknown type throws
	 * MqttException.
	 */
	public static MqttPacket decode(byte[] msg, int offset, short type) throws MqttException {
		// Codes 0x01 to 0x13 and 0x1C to 0x20 are known; 0x14 to 0x1B fall to the default and
		// throw, as does any negative short.
		switch (type) {
		case 0x01:
			return new MqttConnect(msg, offset);
		case 0x02:
			return new MqttConnack(msg, offset);
		case 0x03:
			return new MqttPublish(msg, offset);
		case 0x04:
			return new MqttPuback(msg, offset);
		case 0x05:
			return new MqttPubrec(msg, offset);
		case 0x06:
			return new MqttPubrel(msg, offset);
		case 0x07:
			return new MqttPubcomp(msg, offset);
		case 0x08:
			return new MqttSubscribe(msg, offset);
		case 0x09:
			return new MqttSuback(msg, offset);
		case 0x0A:
			return new MqttUnsubscribe(msg, offset);
		case 0x0B:
			return new MqttUnsuback(msg, offset);
		case 0x0C:
			return new MqttPingreq(msg, offset);
		case 0x0D:
			return new MqttPingresp(msg, offset);
		case 0x0E:
			// This is the only constructor not given the offset.
			return new MqttDisconnect(msg);
		case 0x0F:
			return new MqttIsSubs(msg, offset);
		case 0x10:
			return new MqttIsSubsAck(msg, offset);
		case 0x11:
			return new MqttApplyToken(msg, offset);
		case 0x12:
			return new MqttApplyTokenAck(msg, offset);
		case 0x13:
			return new MqttLogOut(msg, offset);
		case 0x1C:
			return new MqttLogOutAck(msg, offset);
		case 0x1D:
			return new MqttSubscribeEx(msg, offset);
		case 0x1E:
			return new MqttSubackEx(msg, offset);
		case 0x1F:
			return new MqttUnsubscribeEx(msg, offset);
		case 0x20:
			return new MqttUnsubackEx(msg, offset);
		default:
			// The message carries the type in decimal, so 0x1B is reported as 27.
			throw new MqttException("unknown packet type: " + type);
		}
	}

}
