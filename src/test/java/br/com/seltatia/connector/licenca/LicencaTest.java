/*
 * Runs Licenca against a real local FTP server, started fresh for each test on a free port and
 * serving a temporary folder whose licenca.properties the tests write to set up slots and read
 * back to check them. Setup redirects user.home and sets the FTP host and port system properties
 * before any Licenca is built, and teardown stops the server and deletes proxy.properties. The
 * proxy test writes that file with openssl-encrypted values and starts LittleProxy servers that
 * route every host name to loopback.
 */
package br.com.seltatia.connector.licenca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.littleshoot.proxy.HttpProxyServer;
import org.littleshoot.proxy.ProxyAuthenticator;
import org.littleshoot.proxy.impl.DefaultHttpProxyServer;

class LicencaTest {
	private static final File CONFIG_PROXY = new File("proxy.properties");

	@TempDir
	File home;
	@TempDir
	File pasta;
	private FtpServer servidor;
	private File licencaServidor;

	@BeforeEach
	void iniciaServidor() throws Exception {
		// Points user.home at a temporary folder, so the check at 144 that no
		// connector/licenca.properties appears runs against an empty home.
		System.setProperty("user.home", home.getPath());
		// Port 0 lets the system pick a free port, which is then read back from the listener named
		// default.
		servidor = ServidorFtpLocal.inicia(pasta, 0);
		System.setProperty("licenca.ftp.host", "127.0.0.1");
		System.setProperty("licenca.ftp.porta",
				String.valueOf(((DefaultFtpServer) servidor).getListener("default").getPort()));
		licencaServidor = new File(pasta, "licenca.properties");
	}

	@AfterEach
	void paraServidor() {
		servidor.stop();
		CONFIG_PROXY.delete();
	}

	@Test
	void instalaRegistraEstaMaquinaNaPrimeiraPosicao() throws Exception {
		long antes = System.currentTimeMillis();
		assertTrue(new Licenca("cliente").instala());

		Properties licenca = leServidor();
		// The slot value must be twelve uppercase hexadecimal digits, and the host, user and time
		// go under keys with the slot name as prefix.
		assertTrue(licenca.getProperty("cliente0").matches("[0-9A-F]{12}"), licenca.getProperty("cliente0"));
		assertEquals(InetAddress.getLocalHost().getHostName(), licenca.getProperty("cliente0.host"));
		assertEquals(System.getProperty("user.name"), licenca.getProperty("cliente0.usuario"));
		assertTrue(Long.parseLong(licenca.getProperty("cliente0.data")) >= antes);
	}

	@Test
	void instalaSemPosicaoLivreNaoAlteraALicenca() throws Exception {
		// With slots cliente0 to cliente2 taken, instala returns false and the file must stay
		// byte-for-byte the same, so it is not rewritten.
		String ocupada = "cliente0=000000000001\ncliente1=000000000002\ncliente2=000000000003\n";
		Files.writeString(licencaServidor.toPath(), ocupada);

		assertFalse(new Licenca("cliente").instala());
		assertEquals(ocupada, Files.readString(licencaServidor.toPath()));
	}

	@Test
	void validaLicencaRecusaMaquinaNaoRegistradaEAtualizaARegistrada() throws Exception {
		Files.writeString(licencaServidor.toPath(), "cliente0=000000000001\n");
		Exception recusa = assertThrows(Exception.class, () -> new Licenca("cliente").validaLicenca());
		assertEquals("Licenca nao registrada para este computador", recusa.getMessage());

		// cliente0 is already taken, so this machine goes to cliente1; its host and time are then
		// overwritten with stale values that validaLicenca must refresh.
		new Licenca("cliente").instala();
		String mac = leServidor().getProperty("cliente1");
		Files.writeString(licencaServidor.toPath(),
				"cliente0=000000000001\ncliente1=" + mac + "\ncliente1.host=outra\ncliente1.data=0\n");

		new Licenca("cliente").validaLicenca();
		Properties licenca = leServidor();
		assertEquals(mac, licenca.getProperty("cliente1"));
		assertEquals(InetAddress.getLocalHost().getHostName(), licenca.getProperty("cliente1.host"));
		assertNotEquals("0", licenca.getProperty("cliente1.data"));
		assertFalse(new File(home, "connector/licenca.properties").exists());
	}

	@Test
	void desinstalaEsvaziaAPosicaoDestaMaquina() throws Exception {
		new Licenca("cliente").instala();

		assertTrue(new Licenca("cliente").desinstala());
		// desinstala leaves the key with an empty value instead of removing it, and a second call
		// finds no slot for this machine and returns false.
		assertEquals("", leServidor().getProperty("cliente0"));
		assertFalse(new Licenca("cliente").desinstala());
	}

	@Test
	void connectUsaAConfiguracaoDoProxy() throws Exception {
		Files.writeString(licencaServidor.toPath(), "cliente0=000000000001\n");
		configuraProxy("endereco", "direto");
		assertBaixaALicenca();

		// este nome so existe para os proxies, que o levam ao servidor FTP local
		System.setProperty("licenca.ftp.host", "licencas.invalid");
		HttpProxyServer comUsuario = iniciaProxy(new ProxyAuthenticator() {
			public boolean authenticate(String usuario, String senha) {
				// Accepts only the user and password written to the proxy config at 175.
				return usuario.equals("conector") && senha.equals("s3nh@Proxy");
			}

			public String getRealm() {
				return null;
			}
		});
		// A null authenticator lets this proxy accept connections without credentials.
		HttpProxyServer semUsuario = iniciaProxy(null);
		try {
			configuraProxy("endereco", "127.0.0.1", "porta", porta(comUsuario), "usuario", "conector", "senha",
					"s3nh@Proxy");
			assertBaixaALicenca();
			configuraProxy("endereco", "127.0.0.1", "porta", porta(semUsuario), "usuario", "nenhum");
			assertBaixaALicenca();
		} finally {
			comUsuario.stop();
			semUsuario.stop();
		}
	}

	@Test
	void initializeFalhaComServidorFtpInacessivel() {
		servidor.stop();

		// Stopping the server first makes the connection fail, and the message must start with
		// this prefix.
		Exception falha = assertThrows(Exception.class, () -> new Licenca("cliente").initialize());
		assertTrue(falha.getMessage().startsWith("Falha ao acessar o servidor de licencas: "), falha.getMessage());
	}

	private Properties leServidor() throws Exception {
		Properties licenca = new Properties();
		try (Reader entrada = new FileReader(licencaServidor)) {
			licenca.load(entrada);
		}
		return licenca;
	}

	private void assertBaixaALicenca() throws Exception {
		Licenca licenca = new Licenca("cliente");
		licenca.initialize();
		// initialize fills the package-visible configRenavam from the downloaded file.
		assertEquals("000000000001", licenca.configRenavam.getProperty("cliente0"));
	}

	private static HttpProxyServer iniciaProxy(ProxyAuthenticator autenticador) {
		// The resolver sends every host to loopback and keeps the port, so the host
		// licencas.invalid reaches the local FTP server.
		return DefaultHttpProxyServer.bootstrap().withPort(0).withProxyAuthenticator(autenticador)
				.withServerResolver((host, porta) -> new InetSocketAddress(InetAddress.getLoopbackAddress(), porta))
				.start();
	}

	private static String porta(HttpProxyServer proxy) {
		return String.valueOf(proxy.getListenAddress().getPort());
	}

	// grava cada valor cifrado com o comando openssl do README
	private static void configuraProxy(String... chaveValor) throws Exception {
		StringBuilder config = new StringBuilder();
		// Arguments come in key, value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < chaveValor.length; i += 2) {
			Process openssl = new ProcessBuilder("openssl", "enc", "-aes-128-ecb", "-K",
					"53336c743474313443306e6e33637430", "-a", "-A").start();
			// Closing openssl's input signals end of data so it can finish; -a -A writes
			// single-line Base64 that fits on one properties line.
			try (OutputStream entrada = openssl.getOutputStream()) {
				entrada.write(chaveValor[i + 1].getBytes());
			}
			config.append(chaveValor[i]).append('=').append(new String(openssl.getInputStream().readAllBytes()))
					.append('\n');
		}
		// Replaces the whole file on each call, so earlier settings do not carry over between
		// proxy cases.
		Files.writeString(CONFIG_PROXY.toPath(), config);
	}
}
