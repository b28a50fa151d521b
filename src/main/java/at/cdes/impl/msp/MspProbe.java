/*
 * Checks whether a principal's NTLM credentials are accepted by MSP.
 */
package at.cdes.impl.msp;

public interface MspProbe {
	public boolean checkCredentials(MspPrincipal principal);
}
