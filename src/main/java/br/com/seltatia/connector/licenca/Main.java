package br.com.seltatia.connector.licenca;

/**
 * Inicia a Licenca pela linha de comando: cliente e acao (instala, desinstala ou valida).
 */
public class Main {
	public static void main(String[] args) {
		try {
			Licenca licenca = new Licenca(args[0]);
			switch (args[1]) {
			case "instala":
				System.out.println(licenca.instala());
				break;
			case "desinstala":
				System.out.println(licenca.desinstala());
				break;
			case "valida":
				licenca.validaLicenca();
				System.out.println(true);
				break;
			default:
				throw new Exception("Acao desconhecida: " + args[1]);
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}
	}
}
