// Library cases cut from src/main/java/app/ui/listeners/ActionClickListener.java (not built; see /work/main/README.md)
// lines 42-45
            case 0:
                DropdownDelegate delegate = (DropdownDelegate) this.target;
                delegate.toggleDropdown();
                return;
