/*
 * Checks whether clipboard content can be pasted onto Program-related nodes, carries out those
 * pastes as grouped undoable edits, and keeps set-list and Combi references consistent when
 * Programs or banks are inserted, deleted, sorted, swapped or moved. Each public paste method
 * calls Clipboard.prepare, forces mode 1 when the clipboard is incompatible, builds a GroupEdit,
 * branches on the Transferable's flavor, and posts the group only when it is significant. When
 * source and destination contexts differ, the node at the destination slot is overwritten with
 * copyFrom. An affected matrix marking the touched positions then goes to ReferenceCopier and
 * DependencyCopier, and for Programs and banks to LinkedDataCopier as well. copyCombis and
 * copyPrograms queue the referenced Programs, copy them into free or newly created banks of the
 * matching type, and renumber the references.
 */
package fenroTec.edit;

import common.Clipboard;
import common.Log;
import common.ProgressMonitor;
import common.synth.Features;
import common.synth.SynthEntry;
import common.synth.SynthList;
import common.synth.SynthNode;
import common.undo.GroupEdit;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

import edits.bank.BankCopyEdit;
import edits.bank.BankOrderEdit;
import edits.bank.LibraryAssignEdit;
import edits.bank.SourceAssignEdit;
import edits.combi.CombiBankMoveEdit;
import edits.combi.CombiRenumberEdit;
import edits.combi.CombiSwapEdit;
import edits.reference.ReferenceBankMoveEdit;
import edits.reference.ReferenceRenumberEdit;
import edits.reference.ReferenceSwapEdit;
import fenroTec.Context;
import fenroTec.model.attachment.Attachment;
import fenroTec.model.combi.BankType;
import fenroTec.model.combi.Combi;
import fenroTec.model.combi.CombiBank;
import fenroTec.model.combi.CombiBankList;
import fenroTec.model.combi.CombiPart;
import fenroTec.model.combi.CombiPartList;
import fenroTec.model.library.LibraryBank;
import fenroTec.model.library.LibraryItem;
import fenroTec.program.BankIdentifier;
import fenroTec.model.program.BankIdentifierComparator;
import fenroTec.model.program.Curve;
import fenroTec.model.program.Effect;
import fenroTec.program.ExiProgram;
import fenroTec.program.ExiProgramOscillators;
import fenroTec.program.Hd1Program;
import fenroTec.model.program.Group;
import fenroTec.model.program.Level;
import fenroTec.model.program.Program;
import fenroTec.model.program.ProgramBankList;
import fenroTec.program.ProgramEntry;
import fenroTec.model.program.ProgramPart;
import fenroTec.model.program.ProgramType;
import fenroTec.model.reference.ProgramReference;
import fenroTec.model.reference.ReferenceBank;
import fenroTec.model.reference.ReferenceBankList;
import fenroTec.model.source.SourceBank;
import fenroTec.model.source.SourceItem;
import fenroTec.selection.BankSelection;
import fenroTec.selection.CombiBankSelection;
import fenroTec.selection.CombiPartSelection;
import fenroTec.selection.CombiSelection;
import fenroTec.selection.GroupSelection;
import fenroTec.selection.LevelSelection;
import fenroTec.selection.PartSelection;
import fenroTec.selection.ProgramSelection;
import fenroTec.selection.ReferenceBankSelection;
import fenroTec.selection.ReferenceSelection;

/**
 * Holds only static methods. The unqualified calls to paste, pasteMonitored, createAffectedMatrix
 * and getActionName resolve through the PasteSupport superclass, because nothing here declares
 * them.
 */
public class PasteEdits extends PasteSupport {

	/**
	 * Applies one index mapping to each reference holder the target has: set lists first, when
	 * references are enabled, then Combinations, when Combis are enabled. Each edit is run once
	 * with redo so the renumbering takes effect now, and is then added to the compound edit so a
	 * later undo can revert it. A target with neither holder gets no edits at all.
	 */
	private static void addEditRecords( Context target, int[] indices, CompoundEdit edits, String title ) {
		if ( Features.referencesEnabled &&
			 target.hasSetLists() ) {
			ReferenceRenumberEdit edit = new ReferenceRenumberEdit( target.getSetLists(), indices, title );
			edit.redo();
			edits.addEdit( edit );
		}
		if ( Features.combisEnabled &&
			 target.hasCombinations() ) {
			CombiRenumberEdit edit = new CombiRenumberEdit( target.getCombinations(), indices, title );
			edit.redo();
			edits.addEdit( edit );
		}
	}

	public static void insertPrograms( ProgramEntry setting,
									   GroupEdit undoable,
									   SynthEntry[] init,
									   SynthEntry[] drag,
									   ProgressMonitor pm ) {
		// start and last bound the absolute range the entry covers. For example, an entry with
		// offset 256 holding 128 Programs gives start 256 and last 384. insertMapping turns that
		// range and the init and drag arrays into the index table that addEditRecords applies.
		int start = setting.getOffset();
		int last = start + setting.size();
		int[] indices = PasteSupport.insertMapping( 0b111110000000, start, last,
							 init, drag );
		// The entry's owner is cast to Context, so an entry owned by anything else throws
		// ClassCastException here.
		addEditRecords( (Context)setting.getOwner(), indices, undoable, "insert Program" );
	}

	public static void deletePrograms( ProgramEntry setting,
									   GroupEdit undoable,
									   int[] drag,
									   ProgressMonitor pm ) {
		// Uses the same range arithmetic as insertPrograms, but drag here is an int array rather
		// than entries, and deleteMapping builds the table from it.
		int start = setting.getOffset();
		int last = start + setting.size();
		int[] indices = PasteSupport.deleteMapping( 0b111110000000, start, last,
							 drag );
		addEditRecords( (Context)setting.getOwner(), indices, undoable, "delete Program" );
	}

	/**
	 * Needs no range: moveMapping derives the table from the two bank arrays alone. Within this
	 * class it is called only after a same-context paste in mode 2.
	 */
	private static void movePrograms( Context target,
									  GroupEdit undoable,
									  SynthEntry[] init,
									  SynthEntry[] drag,
									  ProgressMonitor pm ) {
		int[] indices = PasteSupport.moveMapping( init, drag );

		addEditRecords( target, indices, undoable, "move Program" );
	}

	public static void sortPrograms( ProgramEntry setting,
									 GroupEdit undoable,
									 SynthEntry[] init,
									 SynthEntry[] drag,
									 int start,
									 int end,
									 int groupNumber,
									 ProgressMonitor pm ) {
		// The table comes from sortMapping with end, groupNumber and the two arrays, and is
		// recorded under the title "sort Program".
		int[] indices = PasteSupport.sortMapping( 0b111110000000,
							  end, groupNumber, init, drag );
		addEditRecords( (Context)setting.getOwner(), indices, undoable, "sort Program" );
	}

	/**
	 * Exchanges two bank identifiers in the set lists and Combinations as a whole instead of
	 * remapping single indices. It uses the same feature gating and the same redo-then-add order
	 * as addEditRecords.
	 */
	public static void swapPrograms( ProgramEntry setting,
									 GroupEdit undoable,
									 BankIdentifier init,
									 BankIdentifier dest ) {
		Context target = (Context)setting.getOwner();
		if ( Features.referencesEnabled &&
			 target.hasSetLists() ) {
			ReferenceSwapEdit edit = new ReferenceSwapEdit( target.getSetLists(),
							     init,
							     dest );
			edit.redo();
			undoable.addEdit( edit );
		}
		if ( Features.combisEnabled &&
			 target.hasCombinations() ) {
			CombiSwapEdit edit = new CombiSwapEdit( target.getCombinations(),
							     init,
							     dest );
			edit.redo();
			undoable.addEdit( edit );
		}
	}

    /**
     * Offers renumbering of a Program bank only to free identifiers next to its current one. It
     * walks down from the bank's position in BankIdentifier.getAll(version) until it meets an
     * identifier the parent list already contains, then walks up the same way. Non-ProgramEntry
     * entries, and banks with no free neighbour on either side, add no submenu.
     */
    public static void addRenumberMenu( SynthEntry entry,
    									JPopupMenu menu, AbstractAction listener ) {
        if ( entry instanceof ProgramEntry ) {
            ProgramEntry setting = (ProgramEntry)entry;
            ProgramBankList bank = (ProgramBankList) setting.getParent();
            double version = ( (Context)setting.getOwner() ).getVersion();
            Vector banks = BankIdentifier.getAll( version );
            Vector free = new Vector();
            // If the current identifier is not in the list, indexOf gives -1: the downward loop
            // then does not run and the upward loop starts at 0. List positions are turned back
            // into identifiers with fromOrdinal, so a position is treated as an ordinal.
            int init = banks.indexOf( setting.getBankIdentifier() );
            // Example: with identifiers at positions 0 to 4, the current bank at 2, 1 free and 0
            // used, the downward walk collects only position 1. With 3 free and 4 used, the upward
            // walk adds 3, so the menu shows 1 then 3.
            for (int bIndex = init - 1; bIndex >= 0; bIndex--) {
                BankIdentifier bankNumber = BankIdentifier.fromOrdinal(bIndex);
                if (bank.containsBank(bankNumber))
                    break;
                free.add(bankNumber);
            }
            // The downward run is collected in descending order, so it is sorted before the upward
            // run is appended; the menu then reads in ascending order.
            free.sort( new BankIdentifierComparator() );
            for (int bIndex = init + 1; bIndex < banks.size(); bIndex++) {
                BankIdentifier bankNumber = BankIdentifier.fromOrdinal(bIndex);
                if (bank.containsBank(bankNumber))
                    break;
                free.add(bankNumber);
            }
            if ( !free.isEmpty() ) {
                JMenu subMenu = new JMenu( "Renumber" );
                for (Object identifier: free) {
                    BankIdentifier number = (BankIdentifier)identifier;
                    JMenuItem item = new JMenuItem( number.toString() );
                    // The shared listener reads the entry and the chosen identifier back from
                    // these two client properties.
                    item.putClientProperty( "Bank", entry );
                    item.putClientProperty( "Bank Number", number );
                    item.addActionListener( listener );
                    subMenu.add( item );
                }
                menu.add( subMenu );
            }
        }
    }

    /**
     * For a ProgramBankList, lists every unused bank number twice, once under "Add EXi Bank" and
     * once under "Add HD-1 Bank". The items differ only in their "Item" property, which tells the
     * shared listener which kind of bank was picked. When no number is unused, neither submenu is
     * added.
     */
    public static void addBankMenus( SynthEntry entry,
    									JPopupMenu menu, AbstractAction listener ) {
        if ( entry instanceof ProgramBankList ) {
            Context target = (Context)entry.getOwner();
            Vector allBanks = target.getProgramBanks().getUnusedBankNumbers();

            if ( !allBanks.isEmpty() ) {
                JMenu subMenu = new JMenu( "Add EXi Bank" );
                menu.add( subMenu );
                for (Object identifier: allBanks) {
                    BankIdentifier number = (BankIdentifier)identifier;
                    JMenuItem item = new JMenuItem( number.toString() );
                    item.putClientProperty( "Item", "EXi Program Bank" );
                    item.putClientProperty( "Bank Number", number );
                    item.addActionListener( listener );
                    subMenu.add( item );
                }
                subMenu = new JMenu( "Add HD-1 Bank" );
                menu.add( subMenu );
                for (Object identifier: allBanks) {
                    BankIdentifier number = (BankIdentifier)identifier;
                    JMenuItem item = new JMenuItem( number.toString() );
                    item.putClientProperty( "Item", "HD-1 Program Bank" );
                    item.putClientProperty( "Bank Number", number );
                    item.addActionListener( listener );
                    subMenu.add( item );
                }
            }
        }
    }

	/**
	 * Decides by destination kind. A Program accepts unless it is the clipboard object itself, is
	 * not editable, or the two nodes are the EXi/HD-1 pair in either order. A ProgramReference or
	 * CombiPart accepts only when the clipboard came from this context and mode is not 2. Every
	 * other kind is refused.
	 */
	public static boolean canPasteCombi( Context context, SynthEntry entry,
										 int mode ) {
		if ( entry instanceof Program ) {
			// do not paste if the source was the destination
			if ( entry == Clipboard.getContent() ) {
				return false;
			}
			if ( !PasteSupport.isEditable( entry ) ) {
				return false;
			}
			// This cast relies on the clipboard holding a SynthNode whenever entry is a
			// Program.
			SynthNode copied = (SynthNode)Clipboard.getContent();
			SynthNode pasted = (SynthNode)entry;
			// Only the two cross pairings are rejected, so two nodes of the same type, or nodes
			// that are neither type, pass.
			if ( copied instanceof ExiProgram &&
				 pasted instanceof Hd1Program ) {
				return false;
			}
			if ( copied instanceof Hd1Program &&
				 pasted instanceof ExiProgram ) {
				return false;
			}
			return true;
		} else if ( entry instanceof ProgramReference ) {
			// A reference or Combi part is accepted only from the same context, so a paste from
			// another device is refused here before the mode is looked at.
			if ( !Clipboard.isSourceContext( context ) ) {
				return false;
			}
			// Mode 2 is the value the paste methods in this class treat as a move, and it is
			// refused for references and Combi parts.
			if ( mode == 2 ) {
				return false;
			}
			return true;
		} else if ( entry instanceof CombiPart ) {
			if ( !Clipboard.isSourceContext( context ) ) {
				return false;
			}
			if ( mode == 2 ) {
				return false;
			}
			return true;
		} else
			return false;
	}

	/**
	 * True only for an editable ExiProgramOscillators node that is not the clipboard object
	 * itself. isMovableEntry, isCurveSource, isLevelSource and isGroupSource use the same
	 * three-part test with other node types.
	 */
	public static boolean isCopyableSetting( SynthEntry entry ) {
		if ( entry instanceof ExiProgramOscillators &&
				entry != Clipboard.getContent() &&
				PasteSupport.isEditable( entry ) ) {
			return true;
		} else
			return false;
	}

	/**
	 * Applies the same three-part test to ProgramPart nodes.
	 */
	public static boolean isMovableEntry( SynthEntry entry ) {
		if ( entry instanceof ProgramPart &&
				entry != Clipboard.getContent() &&
				PasteSupport.isEditable( entry ) ) {
			return true;
		} else
			return false;
	}

	/**
	 * For a Program destination, the clipboard is cast to ProgramSelection, so any other content
	 * throws ClassCastException at the cast. Type compatibility is judged from the first selected
	 * node only. canPaste then makes the final decision with 128 as its size argument.
	 */
	public static boolean canPasteLayer( Context context, SynthEntry entry,
										 int mode ) {
		if ( entry instanceof Program ) {
			ProgramSelection copy = (ProgramSelection)Clipboard
				.getContent();

			if ( !PasteSupport.isEditable( entry ) ) {
				return false;
			}
			SynthNode first = (SynthNode)copy.getFirst();
			SynthNode pasted = (SynthNode)entry;
			if ( first instanceof ExiProgram &&
				 pasted instanceof Hd1Program ) {
				return false;
			} else if ( first instanceof Hd1Program &&
						pasted instanceof ExiProgram ) {
				return false;
			} else
				return PasteSupport.canPaste( context, copy, entry,
									  128, mode );
		} else
			return false;
	}

	/**
	 * Follows the canPasteLayer pattern for ProgramPart destinations, with a PartSelection on the
	 * clipboard and 2 as canPaste's size argument.
	 */
	public static boolean canPasteEntry( Context context, SynthEntry entry,
										 int mode ) {
		if ( entry instanceof ProgramPart ) {
			PartSelection copy = (PartSelection)Clipboard
				.getContent();

			if ( !PasteSupport.isEditable( entry ) ) {
				return false;
			} else
				return PasteSupport.canPaste( context, copy, entry,
									  2, mode );
		} else
			return false;
	}

	/**
	 * @param entry
	 * @return true if the Object can be copied
	 */
	public static boolean isBankCopyable( SynthEntry entry ) {
		// All three conditions must hold: the entry is a ProgramBankList, it is editable, and it
		// is not the clipboard object itself.
		if ( entry instanceof ProgramBankList &&
				PasteSupport.isEditable( entry ) &&
				entry !=
				Clipboard.getContent() )
			return true;
		return false;
	}

	/**
	 * @param entry
	 * @return true if the Programs can be copied
	 */
	public static boolean isProgramCopyable( SynthEntry entry ) {
		// Applies the same three conditions to a ProgramEntry.
		if ( entry instanceof ProgramEntry &&
				PasteSupport.isEditable( entry ) &&
				entry !=
				Clipboard.getContent() )
			return true;
		return false;
	}

	public static boolean canPasteProgram( Context context, SynthEntry entry,
										   int mode ) {
		if ( entry instanceof ProgramEntry ) {
			BankSelection copy = (BankSelection)Clipboard.getContent();
			if ( !PasteSupport.isEditable( entry ) ) {
				return false;
			}
			ProgramEntry p = (ProgramEntry)entry;
			// The size argument is the child count of the entry's parent list, so the value passed
			// follows that list's current length, not a fixed number.
			return PasteSupport.canPaste( context, copy, entry,
								  p.getParent().size(), mode );
		} else
			return false;
	}

	/**
	 * Pastes onto a single Program from one of three flavors: a single Program, a ProgramSelection
	 * handed to pasteProgramSelection, or an Attachment handed to AttachmentPaste. Any other
	 * flavor adds no edits.
	 */
	public static void pasteEntry( Context target,
								   int mode,
								   Transferable init,
								   Program destination,
								   UndoableEditSupport support,
								   ProgressMonitor pm ) {
		Clipboard.prepare( destination, target );
		// prepare must run before getContent and isCompatible are read. The title is built before
		// mode can be forced to 1, so it names the action for the mode passed in.
		String title = getActionName( mode ) +
							Clipboard.getContent().getLabel();
		if ( !Clipboard.isCompatible() ) {
			mode = 1;
		}
		GroupEdit undoable = new GroupEdit( title );

		if ( init.isDataFlavorSupported( Program.FLAVOR ) ) {
			Program source = (Program)Clipboard.getContent();
			Context
				sourceContext = (Context)source
					.getOwner(),
						destinationContext = (Context)destination
							.getOwner();
			// The source's bank array is read before paste runs and the destination's bank array
			// after it, and movePrograms receives them in that order.
			SynthEntry[] bank = ( (ProgramBankList)source
				.getParent().getParent() ).getBanks();
			// Within one context only the tree changes. In mode 2 the references to moved Programs
			// are also remapped, while other modes record nothing beyond what paste adds.
			if ( Clipboard.isSourceContext( destinationContext ) ) {
				paste( mode, source, (SynthEntry)destination, undoable );
				if ( mode == 2 ) {
					// move Programs
					movePrograms( destinationContext, undoable, bank,
								  ( (ProgramBankList)destination
									  .getParent().getParent() ).getBanks(), pm );
				}
			} else {
				// Across contexts the paste goes through pasteMonitored, so the progress monitor
				// can report on it before the OS migration note is shown.
				pasteMonitored( mode, source, (SynthEntry)destination, undoable, pm );
				if ( pm != null ) {
					pm.setVisible( true );
					pm.setNote( "Perfoming OS Migration on Program if required..." );
					Log.write( "Perfoming OS Migration on Program  if required..." );
				}
				// Looks the destination up again by index in its parent, so copyFrom writes into
				// the node that holds that slot after pasteMonitored.
				destination = (Program)destination.getParent()
					.getChild( destination.getIndex() );
				destination.copyFrom( source );

				// set up array for Reference Propagation
				boolean[][] affected = createAffectedMatrix( destination
					.getParent().getParent().size(),
					destination
						.getParent().size(), false );
				// Exactly one cell is marked: the row is the bank's index within its list and the
				// column is the Program's index within the bank. For example, the sixth Program of
				// the third bank marks affected[2][5]. All three copiers receive this same matrix.
				affected[destination.getParent().getIndex()]
						[destination.getIndex()] = true;

				// References, dependencies and linked data are copied in this order. All of them
				// add to the same group, so undoing the group reverts the whole paste together.
				ReferenceCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, pm );
				DependencyCopier.copy( undoable, sourceContext,
									   destinationContext, source, affected, pm );
				LinkedDataCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, pm );
			}
		}
		else if ( init.isDataFlavorSupported( ProgramSelection
			.FLAVOR ) ) {
			ProgramSelection source =
			(ProgramSelection)Clipboard
				.getContent();
			pasteProgramSelection( mode, source, destination, undoable, pm );
		}
		else if ( init.isDataFlavorSupported( Attachment.FLAVOR ) ) {
			Attachment source = (Attachment)Clipboard.getContent();
			AttachmentPaste.paste( mode, source,
									destination.getAttachments(), undoable );
		}

		// end closes the compound edit. Only a significant group is posted to the support, so a
		// paste that added nothing significant leaves the undo history unchanged.
		undoable.end();
		if ( undoable.isSignificant() )
			support.postEdit( undoable );
	}

	/**
	 * Pastes onto a ProgramEntry from either a single ProgramEntry or a BankSelection. Each flavor
	 * has a same-context branch that records a move or a local BankCopyEdit, and a cross-context
	 * branch that copies content, records a BankCopyEdit between the two contexts, and propagates
	 * references over the affected rows.
	 */
	public static void pasteProgram( Context target,
									 int mode,
									 Transferable init,
									 ProgramEntry destination,
									 UndoableEditSupport support,
									 ProgressMonitor pm ) {
		Clipboard.prepare( destination, target );
		String title = getActionName( mode ) +
							Clipboard.getContent().getLabel();
		if ( !Clipboard.isCompatible() ) {
			mode = 1;
		}
		GroupEdit undoable = new GroupEdit( title );
		// The group is marked irreversible before any edit is added whenever the clipboard came
		// from the target context.
		if ( Clipboard.isSourceContext( target ) ) {
			undoable.setIrreversible( true );
		}
		if ( init.isDataFlavorSupported( ProgramEntry.FLAVOR ) ) {
			ProgramEntry source = (ProgramEntry)Clipboard.getContent();
			Context
				sourceContext = (Context)source
					.getOwner(),
						destinationContext = (Context)destination
							.getOwner();
			// bank and array are taken from the source before any paste runs; moveBanks later
			// compares array with the destination parent's children as they stand after the paste.
			ProgramBankList bank = (ProgramBankList)source.getParent();
			SynthEntry[] array = source
				.getParent().getChildren();

			if ( Clipboard.isSourceContext( destinationContext ) ) {
				pasteMonitored( mode, (SynthEntry)source, (SynthEntry)destination, undoable, pm );
				// In mode 2 the bank order is remapped through moveBanks. Otherwise a BankCopyEdit
				// built from the destination's own banks alone is applied.
				if ( mode == 2 ) {
					// move Banks
					moveBanks( bank, undoable, array,
							   destination.getParent().getChildren(), pm );
				} else {
					BankCopyEdit edit = new BankCopyEdit( destinationContext
											.getProgramBanks(), pm );
					edit.redo();
					undoable.addEdit( edit );
				}
			} else {
				pasteMonitored( mode, (SynthEntry)source, (SynthEntry)destination, undoable, pm );
				if ( pm != null ) {
					pm.setVisible( true );
					pm.setNote( "Perfoming OS Migration on Programs if required..." );
					Log.write( "Perfoming OS Migration on Programs if required..." );
				}
				// The destination is re-read from its parent by index, so copyFrom reaches the
				// entry that sits in that slot after pasteMonitored.
				destination = (ProgramEntry)destination.getParent()
					.getChild( destination.getIndex() );
				destination.copyFrom( (SynthEntry)source );
				// Unlike the same-context branch, this BankCopyEdit is given both the source and
				// the destination bank lists.
				BankCopyEdit edit = new BankCopyEdit( sourceContext
										.getProgramBanks(), destinationContext
										.getProgramBanks(), pm );
				edit.redo();
				undoable.addEdit( edit );

				// set up array for Reference Propagation
				boolean[][] affected = createAffectedMatrix( destination
					.getParent().size(), destination.size(),
					false );
				// Row n, the pasted entry's index, is marked in full. For example, an entry at
				// index 3 holding 128 Programs sets affected[3][0] through affected[3][127].
				int n = destination.getIndex();
				for (int i = 0; i < affected[n].length; i++) {
					affected[n][i] = true;
				}

				ReferenceCopier.copy( undoable, sourceContext, destinationContext,
										   source, affected, pm );
				DependencyCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, pm );
				LinkedDataCopier.copy( undoable, sourceContext, destinationContext,
										   source, affected, pm );

			}
		} else if ( init.isDataFlavorSupported( BankSelection.FLAVOR ) ) {
			BankSelection source = (BankSelection)Clipboard.getContent();
			Context
				sourceContext = (Context)source
					.getOwner(),
						destinationContext = (Context)destination
							.getOwner();
			ProgramBankList bank = (ProgramBankList)source.getParent();
			SynthEntry[] array = source
				.getParent().getChildren();
			if ( Clipboard.isSourceContext( destination.getOwner() ) ) {
				paste( mode, source, (SynthEntry)destination, undoable );
				if ( mode == 2 ) {
					// move Banks
					moveBanks( bank, undoable, array,
							   destination.getParent().getChildren(), pm );
				} else {
					BankCopyEdit edit = new BankCopyEdit( destinationContext
											.getProgramBanks(), pm );
					edit.redo();
					undoable.addEdit( edit );
				}
			} else {
				pasteMonitored( mode, source, (SynthEntry)destination, undoable, pm );
				if ( pm != null ) {
					pm.setVisible( true );
					pm.setNote( "Perfoming OS Migration on Programs if required..." );
					Log.write( "Perfoming OS Migration on Programs if required..." );
				}
				destination = (ProgramEntry)destination.getParent()
									.getChild( destination.getIndex() );

				// first keeps the starting entry for the matrix, while destination moves on with
				// getNext. For example, a selection of two banks pasted at index 4 fills the
				// entries at 4 and 5.
				ProgramEntry first = destination;
				for (int i = 0; i < source.size(); i++) {
					destination.copyFrom( source
						.getChild( i ) );
					destination = (ProgramEntry)destination.getNext();
				}

				BankCopyEdit edit = new BankCopyEdit( sourceContext
										.getProgramBanks(), destinationContext
										.getProgramBanks(), pm );
				edit.redo();
				undoable.addEdit( edit );
				// set up array for Reference Propagation
				boolean[][] affected = createAffectedMatrix( first.getParent().size(),
										   128, false );
				// Marks every column of each row the selection covered, using first.getIndex() as
				// the base. For example, two banks at index 4 fully mark rows 4 and 5.
				for (int i = 0; i < source.size(); i++) {
					for (int j = 0; j < 128; j++) {
						affected[first.getIndex() + i][j] =
							true;
					}
				}

				ReferenceCopier.copy( undoable, sourceContext, destinationContext,
										   source, affected, pm );
				DependencyCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, pm );
				LinkedDataCopier.copy( undoable, sourceContext, destinationContext,
										   source, affected, pm );
			}
		}

		undoable.end();
		if ( undoable.isSignificant() )
		    support.postEdit( undoable );
	}

	/**
	 * Replaces a whole ProgramBankList with a ProgramBankList from the clipboard. There is no
	 * same-context branch here: pasteMonitored and copyFrom always run, followed by a BankCopyEdit
	 * and all three copiers.
	 */
	public static void pasteBank( Context target,
								  int mode,
								  Transferable init,
								  ProgramBankList destination,
								  UndoableEditSupport support,
								  ProgressMonitor pm ) {
		Clipboard.prepare( destination, target );
		String title = getActionName( mode ) +
							Clipboard.getContent().getLabel();
		if ( !Clipboard.isCompatible() ) {
			mode = 1;
		}
		GroupEdit undoable = new GroupEdit( title );

		// Every bank paste is marked irreversible, whatever the source context.
		undoable.setIrreversible( true );

		if ( init.isDataFlavorSupported( ProgramBankList.FLAVOR ) ) {
			ProgramBankList source = (ProgramBankList)Clipboard.getContent();
			Context
				sourceContext = (Context)source
					.getOwner(),
						destinationContext = (Context)destination
							.getOwner();

			pasteMonitored( mode, source, (SynthEntry)destination, undoable, pm );
			if ( pm != null ) {
				pm.setVisible( true );
				pm.setNote( "Perfoming OS Migration on Programs if required..." );
				Log.write( "Perfoming OS Migration on Programs if required..." );
			}
			// before is the list now occupying the destination's slot in its parent, read again
			// after pasteMonitored.
			ProgramBankList before = (ProgramBankList)destination
				.getParent().getChild( destination.getIndex() );
			before.copyFrom( (SynthEntry)source );

			// The BankCopyEdit runs from the clipboard list to that replaced list, with redo first
			// so it takes effect before the copiers run.
			BankCopyEdit edit = new BankCopyEdit( source, before, pm );
			edit.redo();
			undoable.addEdit( edit );

			// set up array for Reference Propagation
			boolean[][] affected = createAffectedMatrix( before.size(), 128,
									   true );

			// The matrix was created with every cell true, one row per bank in before and 128
			// columns each, matching a paste that overwrote the whole list.
			ReferenceCopier.copy( undoable, sourceContext, destinationContext,
									   source, affected, pm );
			DependencyCopier.copy( undoable, sourceContext, destinationContext,
									   source, affected, pm );
			LinkedDataCopier.copy( undoable, sourceContext, destinationContext,
									   source, affected, pm );
		}

		undoable.end();
		if ( undoable.isSignificant() )
		    support.postEdit( undoable );
	}

	/**
	 * Shared by pasteEntry, and by copyReferences with mode 1. It neither prepares the clipboard
	 * nor posts the group; callers own both. The same-context and cross-context branches mirror
	 * the single-Program path in pasteEntry.
	 */
	private static void pasteProgramSelection( int mode,
											   ProgramSelection source,
											   Program dest,
											   GroupEdit undoable,
											   ProgressMonitor pm ) {
		Context
			sourceContext = (Context)source
				.getOwner(),
                destinationContext = (Context)dest
                        .getOwner();
		// the selection may belong directly to the context instead of a Program bank
		SynthEntry[] bank;
		if ( source.getParent() instanceof Context )
			bank = ( (Context)source.getParent() )
					    						.getProgramBanks().getBanks();
		else
			bank = ( (ProgramBankList)source
				.getParent().getParent() ).getBanks();
		// Same-context pastes only restructure the tree, and mode 2 also remaps references through
		// movePrograms.
		if ( Clipboard.isSourceContext( destinationContext ) ) {
			paste( mode, source, dest, undoable );
			if ( mode == 2 ) {
				// move Programs
				movePrograms( destinationContext, undoable, bank,
							  ( (ProgramBankList)dest
								  .getParent().getParent() ).getBanks(), pm );
			}
		} else {
			// The selection is passed as a SynthList to pasteMonitored, then each member is copied
			// into consecutive Programs starting at the slot the destination now occupies.
			pasteMonitored( mode, (SynthList)source, (SynthEntry)dest, undoable, pm );
			if ( pm != null ) {
				pm.setVisible( true );
				pm.setNote( "Perfoming OS Migration on Programs if required..." );
				Log.write( "Perfoming OS Migration on Programs if required..." );
			}
			// first holds the starting Program for the matrix while destination advances with
			// getNext.
			Program destination = (Program)dest.getParent().getChild( dest.getIndex() );
			Program first = destination;
			for (int i = 0; i < source.size(); i++) {
				destination.copyFrom( (Program)source.getChild( i ) );
				destination = (Program)destination.getNext();
			}

			// set up array for Reference Propagation
			int
				n = first
					.getParent().getIndex(),
				m = first.getIndex();
			// n is the bank's index and m the first pasted Program's index. The loop below marks m
			// through m + size - 1 in row n; for example, three Programs pasted at index 10 of
			// bank 1 mark affected[1][10] to affected[1][12].
			boolean[][] affected = createAffectedMatrix( first
				.getParent().getParent().size(),
									 first.getParent().size(), false );
			for (int i = 0; i < source.size(); i++) {
				affected[n][m + i] = true;
			}

			ReferenceCopier.copy( undoable, sourceContext,
												   destinationContext, source, affected, pm );
			DependencyCopier.copy( undoable, sourceContext,
												   destinationContext, source, affected, pm );
			LinkedDataCopier.copy( undoable, sourceContext,
												   destinationContext, source, affected, pm );
		}

	}

	/**
	 * Wraps applyBankEdit, supplying the ordinal table from mapBankOrder and the name "move
	 * Program Bank".
	 */
	private static void moveBanks( ProgramBankList bank,
								   GroupEdit undoable,
								   SynthEntry[] init,
								   SynthEntry[] dest,
								   ProgressMonitor pm ) {
		applyBankEdit( bank, init, mapBankOrder( init, dest ), undoable,
					   "move Program Bank", pm );
	}

	// maps the ordinal of each moved bank to the ordinal of the bank that was at its new position
	private static int[] mapBankOrder( SynthEntry[] init,
									   SynthEntry[] dest ) {
		// Starts from createMapping's table, so any bank not matched below keeps whatever entry
		// createMapping gave it. Example: init [A (ordinal 0), B (ordinal 1)] with dest [B, A]
		// gives indices[0] = 1 and indices[1] = 0.
		int[] indices = createMapping( 0b11111 );
		for (int i = 0; i < init.length; i++) {
			// j also runs up to init.length, so dest must have at least as many elements as init
			// or the lookup throws ArrayIndexOutOfBoundsException.
			for (int j = 0; j < init.length; j++) {
				if ( init[i] == dest[j] ) {
					indices[BankIdentifier.
						toOrdinal( ( (ProgramEntry)init[i] )
							.getBankIdentifier() )] =
									BankIdentifier.toOrdinal(
										( (ProgramEntry)init[j] ).getBankIdentifier() );
				}
			}
		}
		return indices;
	}

	/**
	 * Builds a list of bank identifiers in the order of array, then applies the set-list and Combi
	 * move edits using indices. BankOrderEdit is added last, and each edit is redone before it is
	 * added to the group.
	 */
	private static void applyBankEdit( ProgramBankList bank,
									   SynthEntry[] array,
									   int[] indices,
									   GroupEdit undoable,
									   String name,
									   ProgressMonitor pm ) {
		Context target = (Context)bank
			.getOwner();
		// drag keeps array's order; the move edits and BankOrderEdit all receive this same vector.
		Vector drag = new Vector();
		for (int i = 0; i < array.length; i++) {
			drag.add( ( (ProgramEntry)array[i] ).getBankIdentifier() );
		}

		if ( Features.referencesEnabled &&
			 target.hasSetLists() ) {
			ReferenceBankMoveEdit edit = new ReferenceBankMoveEdit( target.getSetLists(), bank,
					   		     drag, indices, name, pm );
			edit.redo();
			undoable.addEdit( edit );
		}
		if ( Features.combisEnabled &&
			 target.hasCombinations() ) {
			CombiBankMoveEdit edit = new CombiBankMoveEdit( target.getCombinations(), bank,
							 	 drag, indices, name, pm );
			edit.redo();
			undoable.addEdit( edit );
		}
		// the moved banks take the numbers of the places they moved to
		BankOrderEdit order = new BankOrderEdit( bank, drag );
		order.redo();
		undoable.addEdit( order );
	}

	/**
	 * Copies the Programs referenced by the pasted Combis into the destination
	 * and renumbers the references.
	 */
	public static boolean copyCombis( GroupEdit undoable,
			Context sourceDevice, Context destinationDevice,
			SynthEntry entry, boolean[][] affected, ProgressMonitor pm ) {
		// The assertion is checked only when assertions are enabled. The branches below also
		// handle CombiPart, CombiPartList and CombiPartSelection.
		assert entry instanceof Combi ||
			 entry instanceof CombiSelection ||
			 entry instanceof CombiBank ||
			 entry instanceof CombiBankSelection ||
			 entry instanceof CombiBankList;
		// When copying Combi references is switched off, returns false without touching the group,
		// the same result as a copy that found no room.
		if ( !Features.copyCombiReferences )
			return false;
		if ( pm != null ) {
			pm.setVisible( true );
			pm.setNote( "Finding referenced Programs..." );
			Log.write( "Finding referenced Programs..." );
		}
		// The two queues are owned by the source device, so pasteProgramSelection takes that
		// device as the source context when it copies them.
		ProgramSelection hdPrograms = new ProgramSelection();
		ProgramSelection exiPrograms = new ProgramSelection();
		hdPrograms.setOwner( sourceDevice );
		exiPrograms.setOwner( sourceDevice );
		// references receives final destination Program numbers. hdPositions and exiPositions hold
		// positions inside the two queues until copyReferences converts them. All three are
		// indexed by each Combi part's reference index.
		int[] references = PasteSupport.createMapping( 0b111110000000 ),
		 hdPositions = PasteSupport.createMapping( 0b111110000000 ),
		 exiPositions = PasteSupport.createMapping( 0b111110000000 );
		// A single Combi walks its own parts. A bank list or bank selection walks every Combi of
		// every bank. The final else treats each child of entry as a Combi, which covers CombiBank
		// and CombiSelection.
		if ( entry instanceof Combi ) {
			collectCombiRefs( sourceDevice, destinationDevice,
							  hdPrograms, exiPrograms,
							  (Combi)entry,
							  references, hdPositions, exiPositions, pm );
		} else if ( entry instanceof CombiBankList ||
				    entry instanceof CombiBankSelection ) {
			for (int i = 0; i < entry.size(); i++) {
				CombiBank bank = (CombiBank)entry
					.getChild( i );
				for (int j = 0; j < bank.size(); j++) {
					collectCombiRefs(
									 	  sourceDevice,
									 	  destinationDevice,
									 	  hdPrograms, 
									 	  exiPrograms,
									 	  (Combi)bank
										  		.getChild( j ), 
									 	  references, 
									 	  hdPositions, 
									 	  exiPositions, 
									 	  pm );
				}
			}
		} else if ( entry instanceof CombiPart ) {
			// A single part, or each part of a part list or part selection, goes straight to
			// collectCombiRef without a Combi around it.
			collectCombiRef( sourceDevice, destinationDevice,
							 hdPrograms, exiPrograms,
							 (CombiPart)entry,
							 references, hdPositions, exiPositions );
		} else if ( entry instanceof CombiPartList ||
				    entry instanceof CombiPartSelection ) {
			// referenced Programs must be propagated
			for (int i = 0; i < entry.size(); i++) {
				collectCombiRef(
									 sourceDevice,
									 destinationDevice,
									 hdPrograms, 
									 exiPrograms,
									 (CombiPart)entry
									 		.getChild( i ),
								 references, 
								 hdPositions, 
								 exiPositions );

			}
		} else {
			// referenced Programs must be propagated
			for (int i = 0; i < entry.size(); i++) {
				collectCombiRefs(
									  sourceDevice,
									  destinationDevice,
									  hdPrograms, 
									  exiPrograms,
									  (Combi)entry
									  			.getChild( i ),
								  references, 
								  hdPositions, 
								  exiPositions, 
								  pm );
			}
		}
		// HD-1 Programs are copied into STANDARD banks first, then EXi Programs into EXI banks. If
		// either copy finds no room, the method returns false and no renumber edit is added, while
		// edits already added to the group stay in it.
		if ( hdPrograms.size() != 0 )
			if ( !copyReferences(
				undoable, destinationDevice, hdPrograms,
				ProgramType.STANDARD, references,
				hdPositions, pm ) )
				return	false;
		if ( exiPrograms.size() != 0 )
			if ( !copyReferences(
				undoable, destinationDevice,
				exiPrograms,
				ProgramType.EXI,
				references,
				exiPositions, pm ) )
				return	false;

		// The renumber edit applies references to the destination's Combinations and is given
		// affected, and it is redone before being added like the other edits here.
		CombiRenumberEdit edit = new CombiRenumberEdit( destinationDevice.getCombinations(),
				                    references, "copy Combis", affected );
		edit.redo();
		undoable.addEdit( edit );

		return true;
	}

	/**
	 * Passes the Combi's part list on to collectCombiListRefs along with all the tables.
	 */
	private static void collectCombiRefs( Context sourceDevice,
										  Context destinationDevice,
										  ProgramSelection hdPrograms,
										  ProgramSelection exiPrograms,
										  Combi combi,
										  int[] references,
										  int[] hdPositions,
										  int[] exiPositions,
										  ProgressMonitor pm ) {
		CombiPartList parts = combi
			.getParts();
		collectCombiListRefs(
							      sourceDevice,
							      destinationDevice,
							      hdPrograms, 
							      exiPrograms,
							      parts, 
							      references,
							      hdPositions, 
							      exiPositions, 
							      pm );
	}

	private static void collectCombiListRefs( 
				   Context sourceDevice,
			       Context destinationDevice, 
			       ProgramSelection hdPrograms,
				   ProgramSelection exiPrograms,
				   CombiPartList parts,
				   int[] references,
				   int[] hdPositions,
				   int[] exiPositions, 
				   ProgressMonitor pm ) {
		// Visits each part in order. A Program already queued by an earlier part is not queued
		// again, because collectCombiRef looks it up by key first.
		for (int i = 0; i < parts.size(); i++) {
			collectCombiRef(
								 sourceDevice,
								 destinationDevice,
								 hdPrograms, 
								 exiPrograms,
								 parts.getPart( i ),
							 references, 
							 hdPositions, 
							 exiPositions );
		}
	}

	/**
	 * Resolves one Combi part to the Program it points at and records either a queue position or
	 * an existing destination number at the part's reference index.
	 */
	private static void collectCombiRef( Context sourceDevice,
										 Context destinationDevice,
										 ProgramSelection hdPrograms,
										 ProgramSelection exiPrograms,
										 CombiPart entry,
										 int[] references,
										 int[] hdPositions,
										 int[] exiPositions ) {
		// n indexes all three tables. Parts that are not INT bank parts, or sources without
		// Program banks, leave every table untouched.
		int n = entry.getReferenceIndex();
		Program program = null;
		if ( sourceDevice.hasProgramBanks() &&
			 entry.getBankType() ==
								BankType.INT ) {
			int index = entry.getProgramIndex();
			int iBank = entry.getBankIndex();
			BankIdentifier bank = BankIdentifier.forCombiBank( iBank );
			if ( sourceDevice.hasProgramBank( bank ) ) {
				program = ( sourceDevice.getProgramBank( bank ) ).getProgram( index );
			}

			// abort if the referenced Program does not exist
			if ( program == null )
				return;

			// look up the referenced object
			Program programFound = null;
				// Without Program banks in the destination, programFound stays null and the
				// Program is always queued.
				if (destinationDevice.hasProgramBanks()) {
					programFound = destinationDevice
							.getProgramBanks().findProgram(program.getKey());
				}

			// reuse the referenced object if it already exists
			if ( programFound == null &&
				 !isSameType( program,
							  programFound ) ) {
				// isSameType returns false when its second argument is null, so the test above
				// reduces to programFound == null. A Program found by key in the destination takes
				// the else branch whatever its type.
				if ( program instanceof Hd1Program ) {
					if ( hdPrograms.findByKey( program
						.getKey() ) == null )
						hdPrograms.addProgram( program );
					// The value stored is a position within the HD-1 queue, not a Program number;
					// copyReferences later adds the destination's first Program number to it.
					int j = hdPrograms.indexOfKey( program.getKey() );
					hdPositions[n] = j;
				} else {
					if ( exiPrograms
						.findByKey( program.getKey() ) == null )
						exiPrograms.addProgram( program );
					int j = exiPrograms.indexOfKey( program
						.getKey() );
					exiPositions[n] = j;
				}
			} else {
				// The Program already exists in the destination, so it is not copied, and its
				// current number is recorded directly.
				references[n] = getProgramNumber(
									  programFound );
			}
		}
	}

	/**
	 * Packs bank and slot into one number: the bank's index shifted left by 7 (times 128) plus the
	 * Program's index. For example, bank index 2 and Program index 5 give 256 + 5 = 261.
	 */
	private static int getProgramNumber( Program program ) {
		ProgramEntry bank = (ProgramEntry)program
			.getParent();
		int n = BankIdentifier
			.toIndex( bank.getBankIdentifier() ) << 7;
		n += program.getIndex();
		return n;
	}

	/**
	 * @return true if the source and destination types are compatible
	 */
	private static boolean isSameType( Program copy,
									   Program original ) {
		// True only when both are HD-1 or both are EXi; a null original is neither, so the result
		// is false.
		if ( copy instanceof Hd1Program &&
			 original instanceof Hd1Program )
			return true;
		else if ( copy instanceof ExiProgram &&
				  original instanceof ExiProgram )
			return true;
		return false;
	}

	/**
	 * Finds a starting Program in the destination with room for the whole queue and pastes the
	 * queue there in mode 1, either in one piece or in bank-sized segments. It then turns queue
	 * positions into final Program numbers. Returns false only when findInitPrograms finds no
	 * place.
	 */
	private static boolean copyReferences( GroupEdit undoable,
										   Context destinationDevice,
										   ProgramSelection entry,
										   int requirement,
										   int[] indices,
										   int[] positions,
										   ProgressMonitor pm ) {
		Program pick = findInitPrograms( destinationDevice,
								 requirement, entry.size(), pm );
		if ( pick != null ) {
			// j is the destination number of the first pasted Program: the first Program number of
			// pick's bank plus pick's slot. It is computed before the segment loop moves pick on,
			// so every position is offset from that first slot.
			int j = BankIdentifier
							  .getFirstProgramNumber( ( (ProgramEntry)pick.getParent() )
									  .getBankIdentifier() ) +
							pick.getIndex();
			// The queue fits in one piece when the slots from pick to the end of its bank cover
			// it; for example, pick at slot 100 of a 128-slot bank leaves room for 28.
			if (pick
					.getParent().size() -
					pick.getIndex() >= entry
						.size() ) {
				pasteProgramSelection( 1, entry, pick, undoable, pm );
			} else {
				// the selection does not fit in the rest of the bank
				int remaining = entry.size(),
					count = pick.getParent().size() -
					pick.getIndex(), offset = 0, bankIndex = pick.getParent()
						.getIndex();
				// copy in bank-sized segments
				while (remaining > 0) {
					// Example: 200 queued Programs starting at slot 100 are copied as 28, then 128
					// at the start of the next bank, then 44 in the bank after that. offset grows
					// by each count, reaching 28 and then 156, while remaining falls to 172, 44
					// and 0.
					ProgramSelection segment = new ProgramSelection(
																   entry
																   .getParent(),
																   entry
																   .getRange(
																	   offset,
																	   count ) );
					pasteProgramSelection( 1, segment, pick,
									   undoable, pm );
					remaining = remaining - count;
					offset = offset + count;
					bankIndex++;
					// Each later segment starts at Program 0 of the bank at the next index. If no
					// bank exists there, pick becomes null.
					pick = destinationDevice.getProgramBanks().getBankAt( bankIndex ) != null ?
						( destinationDevice.getProgramBanks()
							 		  .getBankAt( bankIndex ).getProgram( 0 ) ) : null;
					// The next segment is a full bank of 128 while more than 128 remain, otherwise
					// only the remainder.
					if ( remaining > 128 )
						count = 128;
					else
						count = remaining;
				}
			}
			// shift the new references by the first destination Program number
			for (int z = 0; z < positions.length; z++) {
				// Entries equal to -1 are left alone. For example, queue position 4 with j = 261
				// writes 265 into indices at that reference index.
				if ( positions[z] != -1 ) {
					indices[z] = positions[z] + j;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the first Program of a free run of length Programs of the required type, creating
	 * banks when the existing ones have no such run. Returns null when neither an existing run nor
	 * enough unused bank numbers exist.
	 */
	private static Program findInitPrograms( Context destinationDevice,
											 int requirement,
											 int length,
											 ProgressMonitor pm ) {
		String title = "";
		if ( requirement == ProgramType.STANDARD ) {
			title = "Init Program";
		} else if ( requirement == ProgramType.EXI ) {
			title = "Init EXi Program";
		}
		if ( pm != null ) {
			pm.setVisible( true );
			pm.setNote( "Searching for " +
									  title +
											  "s..." );
			Log.write( "Searching for " +
									  title +
											  "s..." );
		}
		Program pick = null;
		// An existing free run in banks of the required type is used before any bank is created.
		if ( destinationDevice.hasProgramBanks() ) {
			pick = PasteSupport
				.findFreeRange( destinationDevice
				.getProgramBanks()
				.getBanksOfType( requirement ), length, 0, title );
			if ( pick != null )
				return pick;
		} else {
			// A destination without Program banks gets a new bank list, registered with the
			// device, before unused bank numbers are read from it.
			destinationDevice.createProgramBanks();
			destinationDevice.register( (SynthNode)destinationDevice.getProgramBanks() );
		}
		// Reached both when the search above failed and when the bank list was just created.
		Vector list = destinationDevice.getProgramBanks().getUnusedBankNumbers();
		Vector availableBanks = new Vector();

		// k grows by 128 for each unused bank and the loop stops once k reaches length.
		// Length 200 takes two banks (256 slots), and length 128 takes one.
		int k = 0;
		for (Object identifier: list) {
			BankIdentifier number = (BankIdentifier)identifier;
			k += 128;
			availableBanks.add( number );
			if ( k >= length ) {
				break;
			}
		}

		// If the unused banks run out before k reaches length, no bank is created and null is
		// returned, which makes copyReferences return false.
		if ( k >= length ) {
			// collection has enough Banks
			// create them with the required Program type
			for (Object identifier: availableBanks) {
				// Each chosen bank is created with the required Program type and registered with
				// the device; the range then starts at Program 0 of the first chosen bank.
				BankIdentifier number = (BankIdentifier)identifier;
				destinationDevice.getProgramBanks()
					.createBank( number, requirement );
				destinationDevice.register( (SynthNode)destinationDevice.getProgramBank( number ) );
			}
			return destinationDevice.getProgramBank( (BankIdentifier)availableBanks.get( 0 ) ).getProgram( 0 );
		} else {
			return null;
		}
	}

	/**
	 * Copies the Programs referenced by the pasted references into the
	 * destination and renumbers the references.
	 */
	public static boolean copyPrograms( GroupEdit undoable,
			Context sourceDevice, Context destinationDevice, SynthEntry entry,
			boolean[][] affected, ProgressMonitor pm ) {

		// The assertion is checked only when assertions are enabled. The branches below cover the
		// same five kinds, the last one through the general else.
		assert entry instanceof ReferenceBankList ||
			 entry instanceof ReferenceBankSelection ||
			 entry instanceof ReferenceBank ||
			 entry instanceof ReferenceSelection ||
			 entry instanceof ProgramReference;
		// When copying Program references is switched off, returns false without adding any edit.
		if ( !Features.copyProgramReferences )
			return false;
		if ( pm != null ) {
			pm.setVisible( true );
			pm.setNote( "Finding referenced Programs..." );
			Log.write( "Finding referenced Programs..." );
		}
		ProgramSelection hdPrograms = new ProgramSelection();
		ProgramSelection exiPrograms = new ProgramSelection();
		hdPrograms.setOwner( sourceDevice );
		exiPrograms.setOwner( sourceDevice );
		// All three tables are indexed by the packed bank-and-slot value computed in
		// collectProgramRef, not by a Combi part's reference index.
		int[] references = PasteSupport.createMapping( 0b111110000000 ),
		 hdPositions = PasteSupport.createMapping( 0b111110000000 ),
		 exiPositions = PasteSupport.createMapping( 0b111110000000 );

		// A single reference is handled directly. A ReferenceBankList walks each bank through
		// getReference, and a ReferenceBankSelection walks each bank's children. The final else
		// treats each child of entry as a ProgramReference, which covers ReferenceBank and
		// ReferenceSelection.
		if ( entry instanceof ProgramReference ) {
			collectProgramRef( sourceDevice,
											destinationDevice,
											hdPrograms, exiPrograms,
											(ProgramReference)entry, references,
											hdPositions,
											exiPositions );
		} else if (
				   entry instanceof ReferenceBankList ) {
			for (int i = 0; i < entry.size(); i++) {
				// entry is an array of Banks
				ReferenceBank bank =
									(ReferenceBank)entry.getChild( i );
				for (int j = 0; j < bank.size(); j++) {
					collectProgramRef(
											   sourceDevice,
											   destinationDevice,
											   hdPrograms,
											   exiPrograms,
											   bank.getReference( j ),
									   references,
									   hdPositions,
									   exiPositions );
				}
			}
		}
		else if (
				 entry instanceof ReferenceBankSelection ) {
			for (int i = 0; i < entry.size(); i++) {
				// referenced Program must be propagated
				ReferenceBank bank =
					(ReferenceBank)entry
						.getChild( i );
				for (int j = 0; j < bank.size(); j++) {
					collectProgramRef(
											   sourceDevice,
											   destinationDevice,
											   hdPrograms,
											   exiPrograms,
											   (ProgramReference)bank.getChild( j ),
									   references,
									   hdPositions,
									   exiPositions );
				}
			}
		} else {
			for (int i = 0; i < entry.size(); i++) {
				// entry is Array of referenced Programs
				// referenced Program must be propagated
				collectProgramRef(
										   sourceDevice,
										   destinationDevice,
										   hdPrograms,
										   exiPrograms,
										   (ProgramReference)entry
										   		.getChild( i ),
								   references,
								   hdPositions,
								   exiPositions );
			}
		}

		// Same order and failure handling as in copyCombis: HD-1 into STANDARD banks, then EXi
		// into EXI banks, returning false before any renumbering if either copy fails.
		if ( hdPrograms.size() != 0 )
			if ( !copyReferences(
				undoable, destinationDevice, hdPrograms,
				ProgramType.STANDARD, references,
				hdPositions, pm ) )
				return false;
		if ( exiPrograms.size() != 0 )
			if ( !copyReferences(
				undoable, destinationDevice,
				exiPrograms,
				ProgramType.EXI,
				references,
				exiPositions, pm ) )
				return false;

		// The renumber edit targets the destination's set lists rather than its Combinations, and
		// is given affected.
		ReferenceRenumberEdit edit = new ReferenceRenumberEdit( destinationDevice.getSetLists(),
								 references, "copy Programs", affected );
		edit.redo();
		undoable.addEdit( edit );

		return true;
	}

	private static void collectProgramRef( Context sourceDevice,
										   Context destinationDevice,
										   ProgramSelection hdPrograms,
										   ProgramSelection exiPrograms,
										   ProgramReference entry,
										   int[] references, int[] hdPositions,
										   int[] exiPositions ) {
		// The table index packs bank and slot the same way as getProgramNumber; for example, bank
		// index 1 and Program index 3 give 128 + 3 = 131.
		int i = (entry.getBankIndex() << 7) +
						entry.getProgramIndex();
		Program program = null;
		// Only references of kind 1 are resolved; every other kind leaves all tables untouched.
		if ( sourceDevice.hasProgramBanks() && entry
			 		  							.getKind() == 1 ) {
			int index = entry.getProgramIndex();
			int iBank = entry.getBankIndex();
			BankIdentifier bank = BankIdentifier.forReferenceBank( iBank );
			if ( sourceDevice.hasProgramBank( bank ) ) {
				program = ( sourceDevice.getProgramBank( bank ) ).getProgram( index );
			}

			// abort if the referenced Program does not exist
			if ( program == null )
				return;

			// look up the referenced object
			Program programFound = null;
				// programFound stays null when the destination has no Program banks. Because
				// isSameType is false for a null second argument, the test below reduces to
				// programFound == null.
				if (destinationDevice.hasProgramBanks())
					programFound = destinationDevice.getProgramBanks()
						.findProgram( program.getKey() );

			// reuse the referenced object if it already exists
			if ( programFound == null &&
				 !isSameType( program,
							  programFound ) ) {
				// HD Programs are queued in hdPrograms and later copied into STANDARD banks; all
				// others go to exiPrograms and EXI banks. A Program already queued under
				// its key is not added again, so several references to it share one position.
				if ( program instanceof Hd1Program ) {
					if ( hdPrograms.findByKey( program
						.getKey() ) == null )
						hdPrograms.addProgram( program );
					int j = hdPrograms.indexOfKey( program.getKey() );
					// hdPositions and exiPositions hold positions within the queued selections;
					// copyReferences later adds the destination's first Program number to them.
					hdPositions[i] = j;
				} else {
					if ( exiPrograms
						.findByKey( program.getKey() ) == null )
						exiPrograms.addProgram( program );
					int j = exiPrograms.indexOfKey( program
						.getKey() );
					exiPositions[i] = j;
				}
			} else {
				// A Program found by key in the destination is not copied; its existing number
				// goes straight into references.
				references[i] = getProgramNumber(
									 programFound );
			}
		}
	}

	/**
	 * Accepts any Effect other than the clipboard object itself; unlike the other source checks in
	 * this class it does not consult isEditable.
	 */
	public static boolean isLevelEntry( SynthEntry entry ) {
		if ( entry instanceof Effect &&
				entry != Clipboard.getContent() )
			return true;
		return false;
	}

	/**
	 * Handles only the Effect flavor and passes it straight to paste, with no cross-context
	 * copyFrom and no reference propagation.
	 */
	public static void pasteEffect( Context target,
									int mode,
									Transferable init,
									Effect destination,
									UndoableEditSupport support ) {
		Clipboard.prepare( destination, target );
		String title = getActionName( mode ) +
							Clipboard.getContent().getLabel();
		if ( !Clipboard.isCompatible() ) {
			mode = 1;
		}
		GroupEdit undoable = new GroupEdit( title );
		if ( init.isDataFlavorSupported( Effect
			.FLAVOR ) ) {
			Effect source = (Effect)Clipboard
				.getContent();
			paste( mode, source, destination, undoable );
		}
		undoable.end();
		if ( undoable.isSignificant() )
			support.postEdit( undoable );
	}

	/**
	 * After paste, if the clipboard came from another context, the oscillator settings are copied
	 * into the node now at the destination's index. No copiers run for this kind of paste.
	 */
	public static void pasteSetting( Context target,
									 int mode,
									 Transferable init,
									 ExiProgramOscillators destination,
									 UndoableEditSupport support ) {
		Clipboard.prepare( destination, target );
		String title = getActionName( mode ) +
							Clipboard.getContent().getLabel();
		if ( !Clipboard.isCompatible() ) {
			mode = 1;
		}
		GroupEdit undoable = new GroupEdit( title );
		if ( init.isDataFlavorSupported( ExiProgramOscillators
			.FLAVOR ) ) {
			ExiProgramOscillators source = (ExiProgramOscillators)Clipboard
				.getContent();
			paste( mode, source, (SynthEntry)destination, undoable );
			// Within the same context, paste alone is relied on and no copyFrom follows.
			if ( !Clipboard.isSourceContext( destination.getOwner() ) ) {
				destination = (ExiProgramOscillators)destination
					.getParent().getChild( destination.getIndex() );
				destination.copyFrom( source );
			}
		}

		undoable.end();
		if ( undoable.isSignificant() )
			support.postEdit( undoable );
	}

	/**
	 * Pastes a single ProgramPart or a PartSelection. Across contexts, each part is copied into
	 * the part at the destination's slot and the ones after it. No reference propagation runs for
	 * parts.
	 */
	public static void pasteEntry( Context target,
								   int mode,
								   Transferable init,
								   ProgramPart destination,
								   UndoableEditSupport support ) {
		Clipboard.prepare( destination, target );
		String title = getActionName( mode ) +
							Clipboard.getContent().getLabel();
		if ( !Clipboard.isCompatible() ) {
			mode = 1;
		}
		GroupEdit undoable = new GroupEdit( title );

		if ( init.isDataFlavorSupported( ProgramPart
			.FLAVOR ) ) {
			ProgramPart source = (ProgramPart)Clipboard
				.getContent();
			paste( mode, source, (SynthEntry)destination, undoable );
			if ( !Clipboard.isSourceContext( destination.getOwner() ) ) {
				destination = (ProgramPart)destination
					.getParent().getChild( destination.getIndex() );
				destination.copyFrom( source );
			}
		} else if ( init.isDataFlavorSupported( PartSelection
			.FLAVOR ) ) {
			PartSelection source = (PartSelection)Clipboard
				.getContent();
			paste( mode, source, (SynthEntry)destination, undoable );
			if ( !Clipboard.isSourceContext( destination.getOwner() ) ) {
				destination = (ProgramPart)destination
					.getParent().getChild( destination.getIndex() );
				// For example, a selection of two parts pasted at index 0 is copied into the parts
				// at indices 0 and 1, moving on with getNext.
				for (int i = 0; i < source.size(); i++) {
					destination.copyFrom( (ProgramPart)source
						.getChild( i ) );
					destination = (ProgramPart)destination
										  .getNext();
				}
			}
		}

		undoable.end();
		if ( undoable.isSignificant() )
			support.postEdit( undoable );
	}

	/**
	 * Applies the same three-part test to Curve nodes.
	 */
	public static boolean isCurveSource( SynthEntry entry ) {
		if ( entry instanceof Curve &&
				entry != Clipboard.getContent() &&
				PasteSupport.isEditable( entry ) )
			return true;
		else
			return false;
	}

	/**
	 * Applies the same three-part test to Level nodes.
	 */
	public static boolean isLevelSource( SynthEntry entry ) {
		if ( entry instanceof Level &&
				entry != Clipboard.getContent() &&
				PasteSupport.isEditable( entry ) )
			return true;
		else
			return false;
	}

	/**
	 * Casts the clipboard to LevelSelection for Level destinations and passes 2 as canPaste's size
	 * argument.
	 */
	public static boolean canPasteLevel( Context context, SynthEntry entry,
										 int mode ) {
		if ( entry instanceof Level ) {
			LevelSelection copy = (LevelSelection)Clipboard
				.getContent();

			if ( !PasteSupport.isEditable( entry ) ) {
				return false;
			} else
				return PasteSupport.canPaste( context, copy, entry,
									  2, mode );
		} else
			return false;
	}

	/**
	 * For another context, the Curve is copied and then references and dependencies are propagated
	 * without a progress monitor. Linked data is not copied for curves.
	 */
	public static void pasteCurve( Context target,
								   int mode,
								   Transferable init,
								   Curve destination,
								   UndoableEditSupport support ) {
		Clipboard.prepare( destination, target );
		String title = getActionName( mode ) +
							Clipboard.getContent().getLabel();
		if ( !Clipboard.isCompatible() ) {
			mode = 1;
		}
		GroupEdit undoable = new GroupEdit( title );

		if ( init.isDataFlavorSupported( Curve
			.FLAVOR ) ) {
			Curve source = (Curve)Clipboard
				.getContent();
			paste( mode, source, (SynthEntry)destination, undoable );
			// Both contexts are read inside this branch, so a same-context paste never touches
			// them.
			if ( !Clipboard.isSourceContext( destination.getOwner() ) ) {
				Context
					sourceContext = (Context)source
						.getOwner(),
							destinationContext = (Context)destination
								.getOwner();
				destination = (Curve)destination
					.getParent().getChild( destination.getIndex() );
				destination.copyFrom( source );

				// set up array for Reference Propagation
				boolean[][] affected = createAffectedMatrix( destination
					.getParent().getParent().getParent().size(),
					destination
						.getParent().getParent().size(), false );
				// The matrix is sized from the great-grandparent's and grandparent's child counts.
				// Only one cell is set: the row is the grandparent's index and the column is the
				// parent's index.
				affected[destination.getParent().getParent().getIndex()]
						[destination.getParent().getIndex()] = true;

				ReferenceCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, null );
				DependencyCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, null );
			}
		}

		undoable.end();
		if ( undoable.isSignificant() )
			support.postEdit( undoable );
	}

	/**
	 * Works like pasteCurve one level deeper. The matrix row comes from the Level's
	 * great-grandparent index and the column from its grandparent index. Both a single Level and a
	 * LevelSelection are handled.
	 */
	public static void pasteLevel( Context target,
								   int mode,
								   Transferable init,
								   Level destination,
								   UndoableEditSupport support ) {
		Clipboard.prepare( destination, target );
		String title = getActionName( mode ) +
							Clipboard.getContent().getLabel();
		if ( !Clipboard.isCompatible() ) {
			mode = 1;
		}
		GroupEdit undoable = new GroupEdit( title );
		if ( init.isDataFlavorSupported( Level
			.FLAVOR ) ) {
			Level source = (Level)Clipboard
				.getContent();
			Context
				sourceContext = (Context)source
					.getOwner(),
						destinationContext = (Context)destination
							.getOwner();
			paste( mode, source, (SynthEntry)destination, undoable );
			// paste always runs; copyFrom and propagation follow only when the clipboard came from
			// another context.
			if ( !Clipboard.isSourceContext( destination.getOwner() ) ) {
				destination = (Level)destination
					.getParent().getChild( destination.getIndex() );
				destination.copyFrom( source );

				// set up array for Reference Propagation
				boolean[][] affected = createAffectedMatrix( destination
					.getParent().getParent().getParent().getParent().size(),
					destination
						.getParent().getParent().getParent().size(), false );
				affected[destination
					.getParent().getParent().getParent().getIndex()]
						[destination
							 .getParent().getParent().getIndex()] = true;

				ReferenceCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, null );
				DependencyCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, null );
			}
		} else if ( init.isDataFlavorSupported( LevelSelection
			.FLAVOR ) ) {
			LevelSelection source = (LevelSelection)Clipboard
				.getContent();
			Context
				sourceContext = (Context)source
					.getOwner(),
						destinationContext = (Context)destination
							.getOwner();
			paste( mode, source, (SynthEntry)destination, undoable );
			if ( !Clipboard.isSourceContext( destination.getOwner() ) ) {
				destination = (Level)destination
					.getParent().getChild( destination.getIndex() );
				// before walks through the consecutive Levels, while destination stays on the
				// first one so the matrix can be built from its ancestors.
				Level before = destination;
				for (int i = 0; i < source.size(); i++) {
					before.copyFrom( (Level)source
						.getChild( i ) );
					before = (Level)before
										  .getNext();
				}

				// set up array for Reference Propagation
				boolean[][] affected = createAffectedMatrix( destination
					.getParent().getParent().getParent().getParent().size(),
					destination
						.getParent().getParent().getParent().size(), false );
				// Only one cell is marked, taken from the first Level's ancestors, so the whole
				// selection counts as a single position.
				affected[destination
					.getParent().getParent().getParent().getIndex()]
						[destination
							 .getParent().getParent().getIndex()] = true;

				ReferenceCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, null );
				DependencyCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, null );
			}
		}

		undoable.end();
		if ( undoable.isSignificant() )
			support.postEdit( undoable );
	}

	/**
	 * Applies the same three-part test to Group nodes.
	 */
	public static boolean isGroupSource( SynthEntry entry ) {
		if ( entry instanceof Group &&
				entry != Clipboard.getContent() &&
				PasteSupport.isEditable( entry ) )
			return true;
		else
			return false;
	}

	/**
	 * Casts the clipboard to GroupSelection for Group destinations and passes 8 as canPaste's size
	 * argument.
	 */
	public static boolean canPasteGroup( Context context, SynthEntry entry,
										 int mode ) {
		if ( entry instanceof Group ) {
			GroupSelection copy = (GroupSelection)Clipboard
				.getContent();

			if ( !PasteSupport.isEditable( entry ) ) {
				return false;
			} else
				return PasteSupport.canPaste( context, copy, entry,
									  8, mode );
		} else
			return false;
	}

	/**
	 * Handles four flavors. A single Group or a GroupSelection is pasted and, across contexts,
	 * copied and propagated with the matrix taken from the ancestors four and three levels up. A
	 * SourceItem or LibraryItem is instead assigned to the Group by its absolute index.
	 */
	public static void pasteGroup( Context target,
								   int mode,
								   Transferable init,
								   SynthNode destination,
								   UndoableEditSupport support ) {
		Clipboard.prepare( destination, target );
		String title = getActionName( mode ) +
							Clipboard.getContent().getLabel();
		if ( !Clipboard.isCompatible() ) {
			mode = 1;
		}
		GroupEdit undoable = new GroupEdit( title );

		if ( init.isDataFlavorSupported( Group
			.GROUP_FLAVOR ) ) {
			SynthNode source = (SynthNode)Clipboard
				.getContent();
			Context
				sourceContext = (Context)source
					.getOwner(),
						destinationContext = (Context)destination
							.getOwner();
			paste( mode, source, (SynthEntry)destination, undoable );
			// Within the same context, paste alone is relied on and no copiers run.
			if ( !Clipboard.isSourceContext( destination.getOwner() ) ) {
				destination = destination
					.getParent().getChild( destination.getIndex() );
				destination.copyFrom( source );

				// set up array for Reference Propagation
				boolean[][] affected = createAffectedMatrix( destination
					.getParent().getParent().getParent().getParent().getParent().size(),
					destination
						.getParent().getParent().getParent().getParent().size(), false );
				// Only one cell is set: the row is the fourth-level ancestor's index and the
				// column is the third-level ancestor's index.
				affected[destination
					.getParent().getParent().getParent().getParent().getIndex()]
						[destination
							 .getParent().getParent().getParent().getIndex()] = true;

				ReferenceCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, null );
				DependencyCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, null );
			}
		} else if ( init.isDataFlavorSupported( GroupSelection.FLAVOR ) ) {
			GroupSelection source = (GroupSelection)Clipboard.getContent();
			Context
				sourceContext = (Context)source
					.getOwner(),
						destinationContext = (Context)destination
							.getOwner();
			paste( mode, source, (SynthEntry)destination, undoable );
			if ( !Clipboard.isSourceContext( destination.getOwner() ) ) {
				destination = destination
					.getParent().getChild( destination.getIndex() );
				// before walks through consecutive nodes using getNext, while destination stays on
				// the first one for the matrix.
				SynthNode before = destination;
				for (int i = 0; i < source.size(); i++) {
					before.copyFrom( source
						.getChild( i ) );
					before = (SynthNode)before
										  .getNext();
				}

				// set up array for Reference Propagation
				boolean[][] affected = createAffectedMatrix( destination
					.getParent().getParent().getParent().getParent().getParent().size(),
					destination
						.getParent().getParent().getParent().getParent().size(), false );
				affected[destination
					.getParent().getParent().getParent().getParent().getIndex()]
						[destination
							 .getParent().getParent().getParent().getIndex()] = true;

				ReferenceCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, null );
				DependencyCopier.copy( undoable, sourceContext,
										   destinationContext, source, affected, null );
			}
		} else if ( init.isDataFlavorSupported( SourceItem
			.FLAVOR ) ) {
			// The destination is cast to Group for the assign edit, so a destination of another
			// type throws ClassCastException.
			SourceItem source = (SourceItem)Clipboard
				.getContent();
			SourceBank bank = (SourceBank)source.getParent();
			// The absolute index is the bank's first index plus the item's place in the bank; for
			// example, first index 64 and item index 3 give 67.
			int start = bank.getFirstIndex();
			start += source.getIndex();
			SourceAssignEdit edit = new SourceAssignEdit(
						   (Group) destination, start );
			edit.redo();
			undoable.addEdit( edit );

		} else if ( init.isDataFlavorSupported( LibraryItem
			.FLAVOR ) ) {
			// A library item is assigned the same way as a source item: the bank's first index
			// plus the item's index, applied with redo before it is added.
			LibraryItem source = (LibraryItem)Clipboard
				.getContent();
			LibraryBank bank = (LibraryBank)source.getParent();
			int start = bank.getFirstIndex();
			start += source.getIndex();
			LibraryAssignEdit edit = new LibraryAssignEdit(
						   (Group) destination, start );
			edit.redo();
			undoable.addEdit( edit );

		}

		undoable.end();
		if ( undoable.isSignificant() )
			support.postEdit( undoable );
	}
}
