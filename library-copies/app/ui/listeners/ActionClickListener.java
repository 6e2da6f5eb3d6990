// Library cases cut from src/main/java/app/ui/listeners/ActionClickListener.java (not built; see README.md, 'Library code moved aside')
// lines 42-45
            case 0:
                DropdownDelegate delegate = (DropdownDelegate) this.target;
                delegate.toggleDropdown();
                return;
