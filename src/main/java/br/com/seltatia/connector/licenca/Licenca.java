package br.com.seltatia.connector.licenca;

import br.com.seltatia.connector.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Properties;

import javax.net.ssl.SSLException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPHTTPClient;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Licenca {
	private static final Logger logger;
	private FTPClient client = null;
	private String userHome = System.getProperty(decryptString(-25243, 18693));
	public Properties configRenavam;
	private String cliente;
	private int count;
	private int totalCount = decryptInt(25873, 3285832200231587456L);

	public static boolean flag;
	private static final String[] encryptedStrings;
	private static final String[] decodedStrings;
	private static final long[] encryptedInts;
	private static final Integer[] decodedInts;
	private static final long controlKeepAliveTimeout;

	static {
		try {
			// decodes the packed string table
			String[] strings = new String[112];
			int stringIndex = 0;
			String packed = "";
			int packedLength = "".length();
			int segmentLength = 38;
			int position = -1;
			boolean lastBlock = false;
			while (true) {
				position++;
				char[] chars = packed.substring(position, position + segmentLength).toCharArray();
				int charIndex = 0;
				do {
					int key;
					switch (charIndex % 7) {
					case 0:
						key = 64;
						break;
					case 1:
						key = 91;
						break;
					case 2:
						key = 64;
						break;
					case 3:
						key = 11;
						break;
					case 4:
						key = 68;
						break;
					case 5:
						key = 77;
						break;
					default:
						key = 4;
						break;
					}
					chars[charIndex] = (char) (chars[charIndex] ^ key);
					charIndex++;
				} while (charIndex < chars.length);
				strings[stringIndex++] = new String(chars).intern();

				if ((position += segmentLength) < packedLength) {
					segmentLength = packed.charAt(position);
					continue;
				}
				if (lastBlock)
					break;
				packed = "";
				packedLength = "".length();
				segmentLength = 24;
				position = -1;
				lastBlock = true;
			}
			encryptedStrings = strings;
			decodedStrings = new String[112];

			// decodes the packed integer table
			long mask = 1463623141886390433L;
			long[] longs = new long[4];
			int longIndex = 0;
			String packedLongs = "";
			int packedLongsLength = "".length();
			int offset = 0;
			boolean lastLongBlock = false;
			while (true) {
				int start = offset;
				offset += 8;
				byte[] bytes = packedLongs.substring(start, offset).getBytes("");
				longs[longIndex++] = ((bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
						| (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
						| (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
						| (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL) ^ mask;
				if (offset >= packedLongsLength) {
					if (lastLongBlock)
						break;
					packedLongs = "";
					packedLongsLength = "".length();
					offset = 0;
					lastLongBlock = true;
				}
			}
			encryptedInts = longs;
			decodedInts = new Integer[4];
			controlKeepAliveTimeout = 0x701e817a9b2eaa36L ^ 0x701e817a9b2ea9deL;
			logger = LogManager.getLogger(Licenca.class);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public Licenca(String cliente) throws Exception {
		this.cliente = cliente;

		if (cliente.equals(decryptString(-25222, 14846)))
			totalCount = decryptInt(18396, 6567555146097273934L);

		if (!userHome.endsWith(System.getProperty(decryptString(-25235, 24522))))
			userHome += System.getProperty(decryptString(-25303, -16334));

		userHome += decryptString(-25272, 30991);
		File file = new File(userHome);

		if (!file.exists())
			file.mkdirs();
	}

	public void initialize() throws Exception {
		downLoadRenavan(); // baixa o arquivo do servidor FTP
		getRenavan(); // carrega as propriedades do arquivo baixado do servidor
	}

	public boolean instala() throws Exception {
		logger.info(decryptString(-25262, -27484));
		logger.info(decryptString(-25299, 25857));
		logger.info(decryptString(-25262, -27484));
		logger.info(decryptString(-25313, -13003));

		initialize();

		for (count = 0; count < totalCount; count++) {
			logger.info(decryptString(-25267, -10904) + cliente + count);
			logger.debug(decryptString(-25252, -11139));
			String macClient = getMACRemote(cliente + count);
			logger.debug(decryptString(-25342, -16849) + macClient);

			if (macClient.equals("")) {
				logger.info(decryptString(-25297, 15771));
				logger.debug(decryptString(-25315, 10758));
				macClient = getMACLocal(); // obtem a MAC deste
											// computador
				logger.info(decryptString(-25221, -13504) + macClient);
				setMACRemote(cliente + count, macClient);
				setHostRemote(cliente + count);
				setDateRemote(cliente + count);
				setRenavan();
				upLoadRenavan();

				logger.info(decryptString(-25247, 1930));
				return true;
			}
		}
		logger.info(decryptString(-25261, 15667));
		return false;
	}

	public boolean desinstala() throws Exception {
		logger.info(decryptString(-25312, -3464));
		logger.info(decryptString(-25331, 25525));
		logger.info(decryptString(-25262, -27484));
		logger.info(decryptString(-25229, 27288));

		initialize();

		logger.debug(decryptString(-25249, 8305));
		String macClient = getMACLocal(); // obtem a MAC deste
											// computador
		logger.info(decryptString(-25330, 21110) + macClient);
		for (count = (totalCount - 1); count > -1; count--) {
			logger.info(decryptString(-25270, 3402) + cliente + count);
			logger.debug(decryptString(-25269, -6655));
			String macClienteRemove = getMACRemote(cliente + count);
			logger.debug(decryptString(-25256, -1586) + macClienteRemove);

			if (macClienteRemove.equals(macClient)) {
				logger.info(decryptString(-25324, 17035));

				setMACRemote(cliente + count, "");
				setHostRemote(cliente + count);
				setDateRemote(cliente + count);
				setRenavan();
				upLoadRenavan();

				logger.info(decryptString(-25302, 11524));
				return true;
			}
		}
		logger.info(decryptString(-25304, -18575));
		return false;
	}

	public void validaLicenca() throws Exception {
		logger.info(decryptString(-25338, -6882));
		logger.info(decryptString(-25260, 28407));
		logger.info(decryptString(-25338, -6882));
		logger.info(decryptString(-25246, 27468));

		boolean instalaAlterada = false;

		String clientAddress = "";

		if (cliente.equals(decryptString(-25237, -22936)))
			instalaAlterada = true;

		if (!instalaAlterada) {
			logger.debug(decryptString(-25315, 10758));
			clientAddress = getMACLocal(); // obtem a MAC deste
											// computador
			logger.debug(decryptString(-25221, -13504) + clientAddress);
		}
		if (cliente.equals(decryptString(-25306, 32220)))
			if (decryptString(-25242, -25362).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25333, -7060)))
			if (decryptString(-25277, -8607).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25327, -23096)))
			if (decryptString(-25309, -12552).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25257, -14514)))
			if (decryptString(-25319, 16764).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25273, -27814)))
			if (decryptString(-25307, 31574).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25253, -4304)))
			if (decryptString(-25268, 18470).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25322, 18075)))
			if (decryptString(-25279, -30294).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25318, -31183)))
			if (decryptString(-25232, 20771).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25341, -9848)))
			if (decryptString(-25300, 4338).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25225, -30305)))
			if (decryptString(-25340, -12519).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25328, 23395)))
			if (decryptString(-25339, 21162).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25336, -17237)))
			if (decryptString(-25278, 14018).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25223, 22964)))
			if (decryptString(-25308, -8013).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25343, 23722)))
			if (decryptString(-25274, -20195).contains(clientAddress))
				instalaAlterada = true;

		if (instalaAlterada) {
			logger.info(decryptString(-25344, 29622) + cliente + decryptString(-25240, -29065));
			return;
		}

		initialize();

		for (count = 0; count < totalCount; count++) {
			logger.info(decryptString(-25267, -10904) + cliente + count);
			logger.debug(decryptString(-25252, -11139));
			String macClient = getMACRemote(cliente + count);
			logger.debug(decryptString(-25342, -16849) + macClient);

			if (macClient.equals(clientAddress)) {
				logger.info(decryptString(-25280, -19529));
				setHostRemote(cliente + count);
				setDateRemote(cliente + count);
				setRenavan();
				instalaAlterada = true;
			}
		}

		if (instalaAlterada)
			upLoadRenavan(); // atualiza o arquivo no servidor FTP
		clean();

		if (instalaAlterada) {
			logger.info(decryptString(-25226, 3236) + cliente + decryptString(-25244, -2437));
		} else {
			logger.info(decryptString(-25226, 3236) + cliente + decryptString(-25329, 20573));
			throw new Exception(decryptString(-25305, 8513));
		}
	}

	private void downLoadRenavan() throws Exception {
		try {
			logger.info(decryptString(-25338, -6882));
			logger.info(decryptString(-25332, -23883));
			logger.info(decryptString(-25338, -6882));
			logger.debug(decryptString(-25220, 19388) + userHome + decryptString(-25254, 5944));

			this.connect();

			OutputStream output;
			output = new FileOutputStream(userHome + decryptString(-25254, 5944));
			client.retrieveFile(decryptString(-25266, -18563), output);
			output.close();
			logger.info(decryptString(-25317, -21579));
		} catch (SSLException e) {
			e.printStackTrace();
			throw new Exception(decryptString(-25217, 1396) + e.getMessage().toUpperCase(), e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception(decryptString(-25250, -4364) + e.getMessage().toUpperCase(), e);
		} finally {
			this.disconnect();
		}
	}

	private void upLoadRenavan() throws Exception {
		try {
			logger.info(decryptString(-25248, -8674));
			logger.info(decryptString(-25219, -28808));
			logger.info(decryptString(-25338, -6882));

			logger.debug(decryptString(-25316, -21940) + userHome + decryptString(-25325, -32703));

			this.connect();

			InputStream input;
			input = new FileInputStream(userHome + decryptString(-25254, 5944));
			client.storeFile(decryptString(-25335, 212), input);
			input.close();
			logger.info(decryptString(-25245, 17648));
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(decryptString(-25241, -23460) + e.getMessage().toUpperCase(), e);
		} finally {
			this.disconnect();
		}
	}

	private String getMACLocal() throws Exception {
		try {
			InetAddress ipAddress = null;
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

			while (networkInterfaces.hasMoreElements()) {
				NetworkInterface networkInterface = networkInterfaces.nextElement();
				Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();

				while (inetAddresses.hasMoreElements()) {
					InetAddress inetAddress = inetAddresses.nextElement();
					if (inetAddress instanceof Inet4Address) { // IPv4 instances
						if (!inetAddress.isLoopbackAddress()) {
							// Local IP is inetAddress.getHostAddress().
							// (xxx.xxx.xxx.xxx)
							ipAddress = InetAddress.getByName(inetAddress.getHostAddress());
							// only the first address of each interface is taken
							break;
						}
					}
				}
			}
			if (ipAddress == null || ipAddress.getHostAddress().isEmpty()) {
				throw new Exception(decryptString(-25234, 23227));
			}

			byte[] mac = NetworkInterface.getByInetAddress(ipAddress).getHardwareAddress();
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < mac.length; i++) {
				sb.append(String.format(decryptString(-25238, 1008), mac[i], (i < mac.length - 1) ? "" : ""));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage(), e);
		}
	}

	private String getHostLocal() throws Exception {
		try {
			InetAddress inet = InetAddress.getLocalHost();
			return inet.getHostName();
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage(), e);
		}
	}

	private String getMACRemote(String cliente) throws Exception {
		try {
			String macRenavan = configRenavam.getProperty(cliente);

			return macRenavan != null ? configRenavam.getProperty(cliente) : "";
		} catch (Exception e) {
			throw e;
		}
	}

	private void setMACRemote(String cliente, String macAdress) throws Exception {
		logger.info(decryptString(-25258, -8855) + cliente + "" + macAdress);
		configRenavam.setProperty(cliente, macAdress);
	}

	private void setHostRemote(String cliente) throws Exception {
		configRenavam.put(cliente + decryptString(-25236, 28655), Licenca.this.getHostLocal());
		configRenavam.put(cliente + decryptString(-25321, 10554), System.getProperty(decryptString(-25224, 30985)));
	}

	private void setDateRemote(String cliente) throws Exception {
		configRenavam.put(cliente + decryptString(-25326, 24925), String.valueOf(getTimeInMillis()));
	}

	private long getTimeInMillis() throws Exception {
		return Calendar.getInstance().getTimeInMillis();
	}

	private void getRenavan() throws Exception {
		configRenavam = new Properties();
		InputStream input = null;

		try {
			logger.debug(decryptString(-25320, -23782) + userHome + decryptString(-25254, 5944));
			input = new FileInputStream(new File(userHome, decryptString(-25231, -12408)));
			// load a properties file
			configRenavam.load(input);
			input.close();

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage(), e);
		}
	}

	private void setRenavan() throws Exception {
		try {
			logger.debug(decryptString(-25264, 12483) + userHome + decryptString(-25254, 5944));
			FileOutputStream output = new FileOutputStream(new File(userHome, decryptString(-25251, -15055)));
			configRenavam.store(output, decryptString(-25230, 856));
			output.close();

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage(), e);
		}
	}

	public void clean() {
		try {
			logger.debug(decryptString(-25323, 10824) + userHome + decryptString(-25254, 5944));
			File arquivo = new File(userHome, decryptString(-25231, -12408));

			arquivo.delete();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Efetua a conexao com o servidor FTP.
	 *
	 * @throws Exception
	 */

	public void connect() throws Exception {
		client = new FTPClient();

		logger.info(decryptString(-25301, -6723));
		if (new File(decryptString(-25239, -30237)).exists()) {
			logger.info(decryptString(-25314, -30718));
			Properties config = new Properties();
			InputStream input = new FileInputStream(decryptString(-25337, -9912));
			config.load(input);
			input.close();

			String host = Util.decrypt(config.getProperty(decryptString(-25228, -25962)));

			if (host.equals(decryptString(-25334, -30842))) {
				logger.info(decryptString(-25263, -1687));
			} else {
				host = Util.decrypt(config.getProperty(decryptString(-25311, 24627)));

				int port = Integer.valueOf(Util.decrypt(config.getProperty(decryptString(-25275, -20606))));

				String user = Util.decrypt(config.getProperty(decryptString(-25276, -25188)));

				if (user.equals(decryptString(-25298, 243))) {
					logger.info(decryptString(-25255, 30469));
					client = new FTPHTTPClient(host, port);
				} else {
					logger.info(decryptString(-25227, 18523));
					user = Util.decrypt(config.getProperty(decryptString(-25233, -28000)));
					String password = Util.decrypt(config.getProperty(decryptString(-25218, -21056)));

					client = new FTPHTTPClient(host, port, user, password);
				}
			}
		}

		client.setConnectTimeout(decryptInt(28635, 6862631027911328843L));
		client.setControlKeepAliveTimeout(controlKeepAliveTimeout);
		client.connect(decryptString(-25310, 4878));
		client.login(decryptString(-25271, -32055), decryptString(-25259, 27255));
		client.setBufferSize(decryptInt(13366, 1214494378413973413L));
		client.setFileType(FTP.BINARY_FILE_TYPE);
	}

	/**
	 * Termina a conexao com o servidor FTP.
	 */
	public void disconnect() {
		try {
			logger.info(decryptString(-25265, 21209));
			this.client.logout();
		} catch (IOException e) {
			// ignored, the connection is closed below
		} finally {
			try {
				if (this.client.isConnected()) {
					this.client.disconnect();
				}
			} catch (IOException e) {
				// ignored
			}
		}
	}

	private static String decryptString(int key, int decryptKey) {
		int decodedIndex = (key ^ 0xffff9d41) & 0xffff;
		if (decodedStrings[decodedIndex] == null) {
			char[] chars = encryptedStrings[decodedIndex].toCharArray();
			int initialKey;
			switch (chars[0] & 255) {
			case 0: initialKey = 201; break; case 1: initialKey = 134; break;
			case 2: initialKey = 33; break; case 3: initialKey = 13; break;
			case 4: initialKey = 82; break; case 5: initialKey = 6; break;
			case 6: initialKey = 159; break; case 7: initialKey = 75; break;
			case 8: initialKey = 173; break; case 9: initialKey = 228; break;
			case 10: initialKey = 49; break; case 11: initialKey = 39; break;
			case 12: initialKey = 26; break; case 13: initialKey = 37; break;
			case 14: initialKey = 97; break; case 15: initialKey = 164; break;
			case 16: initialKey = 175; break; case 17: initialKey = 1; break;
			case 18: initialKey = 124; break; case 19: initialKey = 94; break;
			case 20: initialKey = 55; break; case 21: initialKey = 203; break;
			case 22: initialKey = 130; break; case 23: initialKey = 24; break;
			case 24: initialKey = 188; break; case 25: initialKey = 131; break;
			case 26: initialKey = 132; break; case 27: initialKey = 61; break;
			case 28: initialKey = 148; break; case 29: initialKey = 143; break;
			case 30: initialKey = 183; break; case 31: initialKey = 23; break;
			case 32: initialKey = 194; break; case 33: initialKey = 145; break;
			case 34: initialKey = 229; break; case 35: initialKey = 76; break;
			case 36: initialKey = 14; break; case 37: initialKey = 108; break;
			case 38: initialKey = 119; break; case 39: initialKey = 35; break;
			case 40: initialKey = 105; break; case 41: initialKey = 70; break;
			case 42: initialKey = 107; break; case 43: initialKey = 135; break;
			case 44: initialKey = 202; break; case 45: initialKey = 165; break;
			case 46: initialKey = 234; break; case 47: initialKey = 38; break;
			case 48: initialKey = 150; break; case 49: initialKey = 117; break;
			case 50: initialKey = 99; break; case 51: initialKey = 120; break;
			case 52: initialKey = 116; break; case 53: initialKey = 212; break;
			case 54: initialKey = 221; break; case 55: initialKey = 156; break;
			case 56: initialKey = 136; break; case 57: initialKey = 166; break;
			case 58: initialKey = 32; break; case 59: initialKey = 63; break;
			case 60: initialKey = 56; break; case 61: initialKey = 25; break;
			case 62: initialKey = 2; break; case 63: initialKey = 181; break;
			case 64: initialKey = 19; break; case 65: initialKey = 91; break;
			case 66: initialKey = 254; break; case 67: initialKey = 9; break;
			case 68: initialKey = 191; break; case 69: initialKey = 85; break;
			case 70: initialKey = 133; break; case 71: initialKey = 172; break;
			case 72: initialKey = 86; break; case 73: initialKey = 255; break;
			case 74: initialKey = 129; break; case 75: initialKey = 232; break;
			case 76: initialKey = 220; break; case 77: initialKey = 218; break;
			case 78: initialKey = 29; break; case 79: initialKey = 210; break;
			case 80: initialKey = 197; break; case 81: initialKey = 5; break;
			case 82: initialKey = 84; break; case 83: initialKey = 242; break;
			case 84: initialKey = 176; break; case 85: initialKey = 189; break;
			case 86: initialKey = 179; break; case 87: initialKey = 72; break;
			case 88: initialKey = 27; break; case 89: initialKey = 36; break;
			case 90: initialKey = 46; break; case 91: initialKey = 122; break;
			case 92: initialKey = 219; break; case 93: initialKey = 128; break;
			case 94: initialKey = 160; break; case 95: initialKey = 59; break;
			case 96: initialKey = 92; break; case 97: initialKey = 11; break;
			case 98: initialKey = 64; break; case 99: initialKey = 126; break;
			case 100: initialKey = 246; break; case 101: initialKey = 140; break;
			case 102: initialKey = 231; break; case 103: initialKey = 60; break;
			case 104: initialKey = 162; break; case 105: initialKey = 20; break;
			case 106: initialKey = 68; break; case 107: initialKey = 251; break;
			case 108: initialKey = 102; break; case 109: initialKey = 17; break;
			case 110: initialKey = 45; break; case 111: initialKey = 41; break;
			case 112: initialKey = 198; break; case 113: initialKey = 71; break;
			case 114: initialKey = 151; break; case 115: initialKey = 62; break;
			case 116: initialKey = 230; break; case 117: initialKey = 196; break;
			case 118: initialKey = 137; break; case 119: initialKey = 224; break;
			case 120: initialKey = 252; break; case 121: initialKey = 217; break;
			case 122: initialKey = 95; break; case 123: initialKey = 57; break;
			case 124: initialKey = 112; break; case 125: initialKey = 52; break;
			case 126: initialKey = 127; break; case 127: initialKey = 200; break;
			case 128: initialKey = 113; break; case 129: initialKey = 236; break;
			case 130: initialKey = 205; break; case 131: initialKey = 213; break;
			case 132: initialKey = 58; break; case 133: initialKey = 111; break;
			case 134: initialKey = 34; break; case 135: initialKey = 233; break;
			case 136: initialKey = 186; break; case 137: initialKey = 77; break;
			case 138: initialKey = 89; break; case 139: initialKey = 74; break;
			case 140: initialKey = 147; break; case 141: initialKey = 88; break;
			case 142: initialKey = 43; break; case 143: initialKey = 237; break;
			case 144: initialKey = 207; break; case 145: initialKey = 208; break;
			case 146: initialKey = 155; break; case 147: initialKey = 42; break;
			case 148: initialKey = 98; break; case 149: initialKey = 16; break;
			case 150: initialKey = 109; break; case 151: initialKey = 171; break;
			case 152: initialKey = 118; break; case 153: initialKey = 48; break;
			case 154: initialKey = 73; break; case 155: initialKey = 90; break;
			case 156: initialKey = 47; break; case 157: initialKey = 7; break;
			case 158: initialKey = 209; break; case 159: initialKey = 235; break;
			case 160: initialKey = 87; break; case 161: initialKey = 163; break;
			case 162: initialKey = 169; break; case 163: initialKey = 78; break;
			case 164: initialKey = 192; break; case 165: initialKey = 216; break;
			case 166: initialKey = 177; break; case 167: initialKey = 0; break;
			case 168: initialKey = 67; break; case 169: initialKey = 214; break;
			case 170: initialKey = 152; break; case 171: initialKey = 180; break;
			case 172: initialKey = 106; break; case 173: initialKey = 167; break;
			case 174: initialKey = 240; break; case 175: initialKey = 53; break;
			case 176: initialKey = 199; break; case 177: initialKey = 195; break;
			case 178: initialKey = 104; break; case 179: initialKey = 103; break;
			case 180: initialKey = 79; break; case 181: initialKey = 22; break;
			case 182: initialKey = 153; break; case 183: initialKey = 253; break;
			case 184: initialKey = 96; break; case 185: initialKey = 83; break;
			case 186: initialKey = 69; break; case 187: initialKey = 12; break;
			case 188: initialKey = 190; break; case 189: initialKey = 28; break;
			case 190: initialKey = 187; break; case 191: initialKey = 168; break;
			case 192: initialKey = 204; break; case 193: initialKey = 80; break;
			case 194: initialKey = 215; break; case 195: initialKey = 241; break;
			case 196: initialKey = 182; break; case 197: initialKey = 125; break;
			case 198: initialKey = 65; break; case 199: initialKey = 21; break;
			case 200: initialKey = 206; break; case 201: initialKey = 154; break;
			case 202: initialKey = 245; break; case 203: initialKey = 40; break;
			case 204: initialKey = 121; break; case 205: initialKey = 225; break;
			case 206: initialKey = 170; break; case 207: initialKey = 54; break;
			case 208: initialKey = 3; break; case 209: initialKey = 93; break;
			case 210: initialKey = 227; break; case 211: initialKey = 4; break;
			case 212: initialKey = 114; break; case 213: initialKey = 238; break;
			case 214: initialKey = 185; break; case 215: initialKey = 142; break;
			case 216: initialKey = 30; break; case 217: initialKey = 100; break;
			case 218: initialKey = 223; break; case 219: initialKey = 226; break;
			case 220: initialKey = 211; break; case 221: initialKey = 146; break;
			case 222: initialKey = 184; break; case 223: initialKey = 248; break;
			case 224: initialKey = 239; break; case 225: initialKey = 31; break;
			case 226: initialKey = 249; break; case 227: initialKey = 115; break;
			case 228: initialKey = 8; break; case 229: initialKey = 161; break;
			case 230: initialKey = 149; break; case 231: initialKey = 178; break;
			case 232: initialKey = 250; break; case 233: initialKey = 138; break;
			case 234: initialKey = 141; break; case 235: initialKey = 247; break;
			case 236: initialKey = 123; break; case 237: initialKey = 139; break;
			case 238: initialKey = 157; break; case 239: initialKey = 193; break;
			case 240: initialKey = 50; break; case 241: initialKey = 243; break;
			case 242: initialKey = 66; break; case 243: initialKey = 110; break;
			case 244: initialKey = 44; break; case 245: initialKey = 15; break;
			case 246: initialKey = 10; break; case 247: initialKey = 81; break;
			case 248: initialKey = 244; break; case 249: initialKey = 101; break;
			case 250: initialKey = 158; break; case 251: initialKey = 18; break;
			case 252: initialKey = 51; break; case 253: initialKey = 144; break;
			case 254: initialKey = 222; break; default: initialKey = 174; break;
			}
			int keyChar1 = (decryptKey & 255) - initialKey;
			if (keyChar1 < 0)
				keyChar1 += 256;
			int keyChar2 = ((decryptKey & 65535) >>> 8) - initialKey;
			if (keyChar2 < 0)
				keyChar2 += 256;
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ keyChar1);
					keyChar1 = ((keyChar1 >>> 3 | keyChar1 << 5) ^ chars[i]) & 255;
				} else {
					chars[i] = (char) (chars[i] ^ keyChar2);
					keyChar2 = ((keyChar2 >>> 3 | keyChar2 << 5) ^ chars[i]) & 255;
				}
			}
			decodedStrings[decodedIndex] = new String(chars).intern();
		}
		return decodedStrings[decodedIndex];
	}

	private static int decryptInt(int i, long l) {
		int decodedIndex = i ^ (int) (l & 0x7FFF) ^ 0x00006b93;
		if (decodedInts[decodedIndex] == null)
			decodedInts[decodedIndex] = ((int) (encryptedInts[decodedIndex] ^ l));
		return decodedInts[decodedIndex];
	}

	// rethrows checked exceptions from the static initializer unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
