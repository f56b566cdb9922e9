package com.vallalia.travelplan.myplan.control;

/**
 * Told by ProposalManager how many new proposals the signed-in user has.
 */
public interface ProposalCountListener {

    void updateProposalCount(int proposalCount);
}
