/*
 * Stands in for Flan's Claim: an owner's claimed box in one level, with its name, admin flag,
 * subclaims and removed flag.
 */
package io.github.flemmli97.flan.claim;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

public class Claim {
	private final UUID id = UUID.randomUUID();

	private final UUID owner;

	private final ServerLevel level;

	private final ClaimBox box;

	private final boolean admin;

	private final List<Claim> subclaims = new ArrayList<>();

	private Claim parent;

	private String name;

	private boolean removed;

	public Claim(ServerLevel level, UUID owner, ClaimBox box, String name, boolean admin) {
		this.level = level;
		this.owner = owner;
		this.box = box;
		this.name = name;
		this.admin = admin;
	}

	/** A subclaim keeps its parent's level, owner and admin flag. */
	public Claim addSubclaim(ClaimBox box, String name) {
		Claim child = new Claim(level, owner, box, name, admin);
		child.parent = this;
		subclaims.add(child);
		return child;
	}

	public UUID getClaimID() {
		return id;
	}

	public UUID getOwner() {
		return owner;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public ClaimBox getDimensions() {
		return box;
	}

	public String getClaimName() {
		return name;
	}

	public void setClaimName(String name) {
		this.name = name;
	}

	public boolean isAdminClaim() {
		return admin;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void remove() {
		removed = true;
	}

	public boolean isSubclaim() {
		return parent != null;
	}

	public Claim parentClaim() {
		return parent;
	}

	public List<Claim> getAllSubclaims() {
		return subclaims;
	}
}
