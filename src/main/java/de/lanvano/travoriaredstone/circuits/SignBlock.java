/*
 * Pairs a sign block with the circuit it belongs to. Equality and hash depend on the sign block
 * alone, not on the circuit.
 */
package de.lanvano.travoriaredstone.circuits;

import org.bukkit.block.Block;

public class SignBlock {

	Block sign;
	RSCircuit circuit;

	public SignBlock(Block sign, RSCircuit circuit) {
		super();
		this.sign = sign;
		this.circuit = circuit;
	}

	/**
	 * Also accepts a plain Block, comparing it directly against the stored sign.
	 */
	@Override
	public boolean equals(Object obj) {

		if (obj instanceof SignBlock) {
			return this.sign.equals(((SignBlock) obj).getSign());
		} else if (obj instanceof Block) {
			return this.sign.equals(obj);
		}

		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((sign == null) ? 0 : sign.hashCode());
		return result;
	}
	
	public Block getSign() {
		return sign;
	}

	public void setSign(Block sign) {
		this.sign = sign;
	}

	public RSCircuit getCircuit() {
		return circuit;
	}

	public void setCircuit(RSCircuit circuit) {
		this.circuit = circuit;
	}

}
