/*
 * Lancador local do servidor de licencas: o Apache FtpServer (ftpserver-core) servindo uma
 * pasta desta maquina em 127.0.0.1, na porta dada, com a conta FTP com que a Licenca se
 * conecta. O servidor e o real; so este lancador e codigo do projeto. Usado pelos testes e
 * pelo comando do README.
 */
package br.com.seltatia.connector.licenca;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class ServidorFtpLocal {
	public static FtpServer inicia(File pasta, int porta) throws Exception {
		UserManager usuarios = new PropertiesUserManagerFactory().createUserManager();
		BaseUser usuario = new BaseUser();
		usuario.setName("ftplicenca");
		usuario.setPassword("Lic3nc4#Ftp");
		usuario.setHomeDirectory(pasta.getAbsolutePath());
		usuario.setAuthorities(List.of(new WritePermission()));
		usuarios.save(usuario);

		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(porta);
		FtpServerFactory fabrica = new FtpServerFactory();
		fabrica.setUserManager(usuarios);
		fabrica.addListener("default", listener.createListener());
		// espera antes da saudacao: o proxy HTTP dos testes (LittleProxy) perde o que o servidor
		// envia antes de terminar de abrir o tunel do CONNECT
		fabrica.setFtplets(new HashMap<>(Map.of("saudacao", new DefaultFtplet() {
			@Override
			public FtpletResult onConnect(FtpSession sessao) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return FtpletResult.DEFAULT;
			}
		})));
		FtpServer servidor = fabrica.createServer();
		servidor.start();
		return servidor;
	}

	public static void main(String[] args) throws Exception {
		inicia(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Servidor FTP local em 127.0.0.1:" + args[1] + ", pasta " + args[0]);
	}
}
